/*
 * Keeps one process-wide map from task id to TaskInfo, used only through static methods on a
 * single shared instance.
 */
package com.fenlenex.filemanager.singleton;

import com.fenlenex.filemanager.utils.TaskInfo;

import java.util.HashMap;

public class TaskInfoMap<K, T> extends HashMap<K, T> {

    private static TaskInfoMap<Long, TaskInfo> runSingle = new TaskInfoMap<>();

    // 禁止外部手动创建
    private TaskInfoMap() {
    }

    public static void addTaskInfo(long taskInfoId, TaskInfo task) {
        runSingle.put(taskInfoId, task);
    }

    public static void removeTaskInfo(long taskInfoId) {
        runSingle.remove(taskInfoId);
    }

    public static void clearTaskInfos() {
        runSingle.clear();
    }

	/**
	 * Returns null when the id was never added or has been removed.
	 */
	public static TaskInfo getTaskInfo(long taskInfoId) {
		return runSingle.get(taskInfoId);
	}
}
