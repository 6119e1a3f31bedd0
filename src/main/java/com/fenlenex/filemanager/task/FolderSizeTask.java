/*
 * Computes a file's size in the background, walking directories recursively. It stores the size in
 * the TaskInfo together with the parent task and its hash code, then returns the result with code
 * 0. A parent task must be set before execution, because its hashCode is read.
 */
package com.fenlenex.filemanager.task;

import android.os.Environment;

import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.io.File;

/**
 * 文件夹大小计算，递归累加目录下所有文件的大小
 */
public class FolderSizeTask extends BaseFileTask {
    private final FileInfo srcFile;
    private int adapterMode;
    private TaskInfo taskInfo;

    public FolderSizeTask(TaskInfo taskInfo) {
        super(taskInfo);
        srcFile = taskInfo.getSrcFile();
        adapterMode = taskInfo.getAdapterMode();
        this.taskInfo = taskInfo;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return computeTask(params);
    }

    protected TaskInfo computeTask(Void... params) {
        taskInfo.setTask(getParentTask());
        taskInfo.setBaseTaskHashcode(getParentTask().hashCode());
        if (srcFile.isDirectory()) {
            // Directories are measured on disk, while plain files use the size already held in the
            // FileInfo.
            taskInfo.setFileSize(getFileSize(srcFile.getFile()));
        } else {
            taskInfo.setFileSize(srcFile.getFileSize());
        }
        CommonUtils.returnTaskResult(taskInfo, 0);
        return taskInfo;

    }


    /**
     * Can calculate file size
     */
    private static long getFileSize(File f) {
        long size = 0;
        try {
            // A missing path throws, and the catch turns that into a size of 0.
            if (!f.exists()) {
                throw new IllegalArgumentException(f + " does not exist");
            }
            if (f.isDirectory()) {
                size = getDirectorySize(f);
            } else {
                size = f.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static long getDirectorySize(File dir) {
        long size = 0;

        if (!dir.exists()) {
            throw new IllegalArgumentException(dir + " does not exist");
        }

        if (!dir.isDirectory()) {
            throw new IllegalArgumentException(dir + " is not a directory");
        }
        // Each level translates an emulated path to its internal form before listing. For example,
        // a folder with files of 100 and 200 bytes and a subfolder holding 50 gives 350.
        dir = Environment.maybeTranslateEmulatedPathToInternal(dir);
        File[] files = dir.listFiles();

        // listFiles returns null on an I/O error or without permission, so that folder counts as 0
        // instead of failing the whole walk.
        if (files == null) {
            return 0;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                size += getDirectorySize(file);
            } else {
                size += file.length();
            }
        }

        return size;
    }

}
