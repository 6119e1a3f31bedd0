package com.fenlenex.filemanager.utils;

/**
 * A task that has started: its info and when it started.
 */
public class RunningTaskInfo {
    private final TaskInfo taskInfo;
    private final long startTime;

    public RunningTaskInfo(TaskInfo taskInfo, long startTime) {
        this.taskInfo = taskInfo;
        this.startTime = startTime;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public long getStartTime() {
        return startTime;
    }
}
