/*
 * Keeps one process-wide map from task id to RunningTaskInfo, used only through static methods
 * that read and write the same shared instance.
 */
package com.fenlenex.filemanager.singleton;

import com.fenlenex.filemanager.utils.RunningTaskInfo;

import java.util.HashMap;

public class ExcuteTaskMap<K, T> extends HashMap<K, T> {

    private static ExcuteTaskMap<Long, RunningTaskInfo> finishSingle = new ExcuteTaskMap<>();

    // 禁止外部手动创建
    private ExcuteTaskMap() {
    }

    /**
     * Hands out the shared map itself, so changes made through it show up in every other method
     * here.
     */
    public static ExcuteTaskMap<Long, RunningTaskInfo> getTasks() {
        return finishSingle;
    }

    /**
     * An id that is already present has its entry replaced.
     */
    public static void addTask(long taskInfoId, RunningTaskInfo task) {
        finishSingle.put(taskInfoId, task);
    }

    public static void removeTask(long taskInfoId) {
        finishSingle.remove(taskInfoId);
    }

    public static void clearTasks() {
        finishSingle.clear();
    }
    
    public static int taskCount(){
    	return finishSingle.size();
    }

	public static RunningTaskInfo getTask(long taskInfoId) {
		return finishSingle.get(taskInfoId);
	}	
	
	public static boolean containsTask(long taskInfoId) {
		return finishSingle.containsKey(taskInfoId);
	}
}
