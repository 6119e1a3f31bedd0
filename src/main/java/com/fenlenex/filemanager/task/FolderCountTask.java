/*
 * Counts the entries of each directory in the TaskInfo's source list on a background thread and
 * reports each result through the folder-count callback as soon as it is computed. A single
 * instance is cached statically. Results are passed by mutating the shared TaskInfo's category
 * index and search content before each callback.
 */
package com.fenlenex.filemanager.task;

import android.content.Context;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.FolderCountLoader;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.io.File;
import java.util.List;

public class FolderCountTask extends BaseFileTask {
    private final Context context2;
    List<FileInfo> sourceFiles;
    FileManagerApplication app2;
    FolderCountLoader.Callback folderCountCallback;
    TaskInfo taskInfo;

    private static FolderCountTask sInstance;

    public static BaseFileTask getInstance(TaskInfo taskInfo, boolean forceCreate) {
        // Without forceCreate the cached instance is returned whatever taskInfo is, possibly null;
        // the taskInfo argument is used only when forceCreate is true.
        if (taskInfo == null && sInstance != null && !forceCreate) {
            return sInstance;
        }
        if (forceCreate) {
            sInstance = null;
            sInstance = new FolderCountTask(taskInfo);
        }
        return sInstance;
    }

    private FolderCountTask(TaskInfo taskInfo) {
        super(taskInfo);
        this.taskInfo = taskInfo;
        context2 = taskInfo.getApplication();
        app2 = taskInfo.getApplication();
        folderCountCallback = taskInfo.getFolderCountCallback();
        sourceFiles = taskInfo.getSourceFileList();
    }

    @Override
    protected Object doInBackground(Void... params) {
        return computeTask(params);
    }

    protected TaskInfo computeTask(Void... params) {

        for (int i = 0; i < sourceFiles.size(); i++) {
            // count stays empty for null entries and non-directories, and the callback still fires
            // for that index.
            String count = "";
            if (sourceFiles.get(i) != null) {
                File file = sourceFiles.get(i).getFile();
                if (file != null && file.isDirectory()) {
                    File[] files = file.listFiles();
                    // 子文件路径不在该目录下时跳过
                    if (files != null && files.length > 0) {
                        String path = null;
                        try {
                            path = sourceFiles.get(i).getFileAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the first child is checked, and a failed path lookup leaves path
                        // null, which bypasses the check.
                        if (files[0].getAbsolutePath() != null && path != null && !files[0].getAbsolutePath().startsWith(path)) {
                            continue;
                        }
                    }
                    // An unreadable directory reaches this with files null.
                    int countt = FileUtils.isShowHideCount(files);
                    if (countt == 0) {
                        count = "0";
                    } else {
                        count = countt + "";
                    }
                }
            }
            taskInfo.setCategoryIndex(i);
            taskInfo.setSearchContent(count);
            // The same TaskInfo object is reused, so a listener must read the index and count
            // during onCount before the next iteration overwrites them.
            folderCountCallback.onCount(taskInfo);
        }
        return taskInfo;
    }


}
