package com.fenlenex.filemanager.singleton;

import android.os.Handler;
import android.os.Message;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.utils.TaskInfo;

/**
 * Shared handler that forwards every task result to the most recently registered fragment.
 */
public class TaskResultHandler extends Handler {

    private static TaskResultHandler instance = null;

    private static BaseFileFragment listener;

    private TaskResultHandler(BaseFileFragment fileFragment) {
        listener = fileFragment;
    }

    private TaskResultHandler() {
    }

    /**
     * Every call replaces the static listener, even when the instance already exists. Passing null
     * leaves later results with no listener, and they throw.
     */
    public static TaskResultHandler getInstance(BaseFileFragment fileFragment) {
        listener = fileFragment;
        if (instance == null) {
            instance = new TaskResultHandler(listener);
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message must carry a TaskInfo under "TASKRESULT", or taskResult is null and the
        // switch throws NullPointerException.
        TaskInfo taskResult = (TaskInfo) msg.getData().getSerializable("TASKRESULT");
        switch (taskResult.getBaseTaskType()) {
            case 1:
            case 2:
            case 5:
            case 34:
            case 35:
            case 38:
            case 40:
            case 41:
            case 48:
            case 49:
            case 50:
            case 51:
                // For these types the task manager is updated before the listener is told. Both
                // steps are skipped when the application is null.
                if (null != taskResult.getApplication()) {
                    taskResult.getApplication().taskScheduler.updateTask(taskResult);
                    
                    listener.onTaskResult(taskResult);
                }
                break;
            case 3:
            case 4:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
	        	listener.onTaskResult(taskResult);
                break;
            case 24:
                listener.onTaskResult(taskResult);
            	break;
            case 33:
                listener.onTaskResult(taskResult);
                break;
		// Unlisted types are dropped silently.
		default:
			break;
        }
    }
}
