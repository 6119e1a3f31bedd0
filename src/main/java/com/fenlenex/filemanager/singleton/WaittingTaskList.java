/*
 * Keeps one process-wide list of BaseFileTask objects in the order they were added, used through
 * static methods on a single shared instance.
 */
package com.fenlenex.filemanager.singleton;

import com.fenlenex.filemanager.task.BaseFileTask;

import java.util.ArrayList;

public class WaittingTaskList<T> extends ArrayList<T> {

    private static WaittingTaskList<BaseFileTask> waitSingle = new WaittingTaskList<>();

    // 禁止外部手动创建
    private WaittingTaskList() {
    }

    public static WaittingTaskList<BaseFileTask> getWaitingTasks() {
        return waitSingle;
    }

    public static void addWaitingTask(BaseFileTask task) {
        waitSingle.add(task);
    }

    /**
     * Removes only the first element equal to the task, so a task added twice needs two calls.
     */
    public static void removeWaitingTask(BaseFileTask task) {
        waitSingle.remove(task);
    }

    public static void clearWaitingTasks() {
        waitSingle.clear();
    }
    
    public static int waitingTaskCount(){
    	return waitSingle.size();
    }

	/**
	 * An index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public static BaseFileTask getWaitingTask(int index) {
		return waitSingle.get(index);
	}
}
