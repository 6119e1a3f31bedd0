/*
 * Keeps one process-wide map from task id to the BaseFileTask running under it, shared by every
 * static method here.
 */
package com.fenlenex.filemanager.singleton;

import com.fenlenex.filemanager.task.BaseFileTask;

import java.util.HashMap;

public class RunningTaskMap<K, T> extends HashMap<K, T> {

    private static RunningTaskMap<Long, BaseFileTask> runSingle = new RunningTaskMap<>();

    // 禁止外部手动创建
    private RunningTaskMap() {
    }

    /**
     * Returns the shared map itself rather than a copy, so callers see and make live changes.
     */
    public static RunningTaskMap<Long, BaseFileTask> getRunningTasks() {
        return runSingle;
    }

    /**
     * A second task with the same id replaces the first.
     */
    public static void addRunningTask(long taskInfoId, BaseFileTask task) {
        runSingle.put(taskInfoId, task);
    }

    public static void removeRunningTask(long taskInfoId) {
        runSingle.remove(taskInfoId);
    }
    
    public static void clearRunningTasks() {
        runSingle.clear();
    }

	public static BaseFileTask getRunningTask(long taskInfoId) {
		return runSingle.get(taskInfoId);
	}

    public static int runningTaskCount(){
        return runSingle.size();
    }
}
