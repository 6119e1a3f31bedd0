package com.fenlenex.filemanager.task;

import com.fenlenex.filemanager.utils.TaskInfo;

import java.io.Serializable;

/**
 * Progress of a running task: bytes or items done of the total, the file being worked on, or the
 * error that stopped it. Storage tasks carry their size text, total and free bytes.
 */
public class ProgressInfo implements Serializable {
    private final TaskInfo taskInfo;
    private long progress;
    private long total;
    private String fileName;
    private int errorCode;
    private String sizeText;
    private long totalSize;
    private long freeSize;

    public ProgressInfo(TaskInfo taskInfo, long progress, long total, String fileName) {
        this.taskInfo = taskInfo;
        this.progress = progress;
        this.total = total;
        this.fileName = fileName;
    }

    public ProgressInfo(TaskInfo taskInfo, int errorCode) {
        this(taskInfo, 0, 0, null);
        this.errorCode = errorCode;
    }

    public ProgressInfo(TaskInfo taskInfo, String sizeText, long totalSize, long freeSize) {
        this(taskInfo, 0, 0, null);
        this.sizeText = sizeText;
        this.totalSize = totalSize;
        this.freeSize = freeSize;
    }

    public TaskInfo getTaskInfo() { return taskInfo; }
    public long getProgress() { return progress; }
    public long getTotal() { return total; }
    public String getFileName() { return fileName; }
    public boolean isFailed() { return errorCode != 0; }
    public int getErrorCode() { return errorCode; }
    public int getTaskType() { return taskInfo.getBaseTaskType(); }
    public long getCreateTaskTime() { return taskInfo.getCreateTaskTime(); }
    public String getSizeText() { return sizeText; }
    public long getTotalSize() { return totalSize; }
    public long getFreeSize() { return freeSize; }
}
