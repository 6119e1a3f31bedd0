/*
 * Carries one scheduler request and its result in a single mutable object: the caller fills in the
 * type, files, paths and callbacks, and the task writes back result and error codes, progress and
 * sizes. The fields that point at live app objects (the application, callbacks, running task and
 * storage views) are transient. Serializing therefore keeps only the plain request and result
 * data, and after deserialization those references read as null.
 */
package com.fenlenex.filemanager.utils;

import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.FileInfoManager;
import com.fenlenex.filemanager.manager.FolderCountLoader;
import com.fenlenex.filemanager.manager.SafeCountManager;
import com.fenlenex.filemanager.presenter.TaskCallback;
import com.fenlenex.filemanager.task.BaseFileTask;
import com.fenlenex.filemanager.task.ProgressInfo;
import com.velvatra.view.BottomDefinedProgressbar;

import java.io.Serializable;
import java.util.List;

/**
 * One request to the task scheduler and, on the way back, its result. Types: 1 paste copied
 * files, 2 paste cut files, 3 rename, 4 new folder, 5 delete, 17 folder size, 18 folder counts,
 * 20 storage space, 21 add favorites, 22 remove favorites, 24 progress, 25 error, 33 cache
 * changed, 34 compress, 35 extract, 39 safe count. Result code 0 is success, -7 canceled, other
 * negatives failures.
 */
public class TaskInfo implements Serializable {
    /**
     * Null when the one-argument constructor is used or the two-argument one gets a null
     * application.
     */
    private transient FileManagerApplication application;
    private transient TaskCallback listener;
    /**
     * Copied from application.fileInfoManager only at construction; later changes to the
     * application's field are not seen here.
     */
    private transient FileInfoManager fileInfoManager;
    private transient BaseFileTask task;
    private transient FolderCountLoader.Callback folderCountCallback;
    private transient SafeCountManager.SafeCountCallback safeCountCallback;
    /**
     * These three views are set only together, through setStorageViews; none has its own setter.
     */
    private transient TextView storageSize;
    private transient TextView storagePercent;
    private transient BottomDefinedProgressbar storageProgress;
    /**
     * Fixed at construction; unlike fileFilter it has no setter.
     */
    private int baseTaskType;
    private int fileFilter;
    private int adapterMode;
    /**
     * Starts at 0, so a task that never sets a result reads as success.
     */
    private int resultCode;
    private int errorCode;
    private int categoryIndex;
    private int baseTaskHashcode;
    /**
     * Stamped from the clock when the object is made; setCreateTaskTime overwrites it.
     */
    private long createTaskTime = System.currentTimeMillis();
    private long fileSize;
    private String searchContent;
    private String titleStr;
    private String dstPath;
    /**
     * These non-transient objects are written along with the TaskInfo, so each non-null one, and
     * the List implementations, must be Serializable or writing fails with
     * NotSerializableException.
     */
    private FileInfo srcFile;
    private List<FileInfo> sourceFileList;
    /**
     * Lets one TaskInfo carry others; they are serialized with it, together with their own nested
     * lists.
     */
    private List<TaskInfo> taskInfoList;
    private ProgressInfo progressInfo;

    /**
     * The filter starts equal to the type; for example, new TaskInfo(5) gives type 5 and filter 5,
     * and every transient reference stays null.
     */
    public TaskInfo(int type) {
        baseTaskType = type;
        fileFilter = type;
    }

    /**
     * Runs the one-argument constructor first, so type and filter are set before the references; a
     * null application leaves fileInfoManager null without throwing.
     */
    public TaskInfo(FileManagerApplication application, TaskCallback listener, int type) {
        this(type);
        this.application = application;
        this.listener = listener;
        if (application != null) {
            fileInfoManager = application.fileInfoManager;
        }
    }

    public FileManagerApplication getApplication() { return application; }
    public TaskCallback getListener() { return listener; }
    public void setListener(TaskCallback listener) { this.listener = listener; }
    public FileInfoManager getFileInfoManager() { return fileInfoManager; }
    public BaseFileTask getTask() { return task; }
    public void setTask(BaseFileTask task) { this.task = task; }
    public FolderCountLoader.Callback getFolderCountCallback() { return folderCountCallback; }
    public void setFolderCountCallback(FolderCountLoader.Callback c) { folderCountCallback = c; }
    public SafeCountManager.SafeCountCallback getSafeCountCallback() { return safeCountCallback; }
    public void setSafeCountCallback(SafeCountManager.SafeCountCallback c) { safeCountCallback = c; }
    public TextView getStorageSize() { return storageSize; }
    public TextView getStoragePercent() { return storagePercent; }
    public BottomDefinedProgressbar getStorageProgress() { return storageProgress; }

    /**
     * Replaces all three views at once; passing nulls clears them.
     */
    public void setStorageViews(TextView size, BottomDefinedProgressbar progress, TextView percent) {
        storageSize = size;
        storageProgress = progress;
        storagePercent = percent;
    }

    public int getBaseTaskType() { return baseTaskType; }
    /**
     * Differs from getBaseTaskType only after setFileFilter has been called.
     */
    public int getFileFilter() { return fileFilter; }
    public void setFileFilter(int fileFilter) { this.fileFilter = fileFilter; }
    public int getAdapterMode() { return adapterMode; }
    public void setAdapterMode(int adapterMode) { this.adapterMode = adapterMode; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getCategoryIndex() { return categoryIndex; }
    public void setCategoryIndex(int categoryIndex) { this.categoryIndex = categoryIndex; }
    public void setBaseTaskHashcode(int hashcode) { baseTaskHashcode = hashcode; }
    public long getCreateTaskTime() { return createTaskTime; }
    public void setCreateTaskTime(long time) { createTaskTime = time; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getSearchContent() { return searchContent; }
    public void setSearchContent(String searchContent) { this.searchContent = searchContent; }
    public String getTitleStr() { return titleStr; }
    public void setTitleStr(String titleStr) { this.titleStr = titleStr; }
    public String getDstPath() { return dstPath; }
    public void setDstPath(String dstPath) { this.dstPath = dstPath; }
    public FileInfo getSrcFile() { return srcFile; }
    public void setSrcFile(FileInfo srcFile) { this.srcFile = srcFile; }
    public List<FileInfo> getSourceFileList() { return sourceFileList; }
    public void setSourceFileList(List<FileInfo> list) { sourceFileList = list; }
    public List<TaskInfo> getTaskInfoList() { return taskInfoList; }
    public void setTaskInfoList(List<TaskInfo> list) { taskInfoList = list; }
    public ProgressInfo getProgressInfo() { return progressInfo; }
    public void setProgressInfo(ProgressInfo progressInfo) { this.progressInfo = progressInfo; }
}
