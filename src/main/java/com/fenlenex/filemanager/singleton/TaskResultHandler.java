/*
 * Delivers task results posted as Messages to the one fragment currently registered, holding it
 * only weakly so a fragment that is gone is skipped. Each message carries a TaskInfo under
 * "TASKRESULT", and its base task type decides whether the application's task scheduler is updated
 * before the fragment is notified, the fragment is only notified, or the message is ignored.
 */
package com.fenlenex.filemanager.singleton;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.utils.TaskInfo;

public class TaskResultHandler extends Handler {

    /**
     * Android's no-argument Handler constructor binds to the Looper of the calling thread, so the
     * first getInstance call fixes the thread handleMessage runs on.
     */
    private static TaskResultHandler instance = null;

    private static WeakReference<BaseFileFragment> listener;

    private TaskResultHandler(BaseFileFragment fileFragment) {
        listener = new WeakReference<BaseFileFragment>(fileFragment);
    }

    private TaskResultHandler() {
    }

    /**
     * Every call replaces the static listener, even when the instance already exists. Passing null,
     * or a listener that has since been collected, leaves later results undelivered.
     */
    public static TaskResultHandler getInstance(BaseFileFragment fileFragment) {
        listener = new WeakReference<BaseFileFragment>(fileFragment);
        if (instance == null) {
            instance = new TaskResultHandler(fileFragment);
        }
        return instance;
    }

    private static void notifyListener(TaskInfo taskResult) {
        BaseFileFragment fragment = listener.get();
        if (fragment != null) {
            fragment.onTaskResult(taskResult);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message must carry a TaskInfo under this key, as MediaScanTimer sends.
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
                // Without an application the result is dropped, and neither the scheduler nor the
                // fragment hears of it.
                if (null != taskResult.getApplication()) {
                    taskResult.getApplication().taskScheduler.updateTask(taskResult);
                    
                    notifyListener(taskResult);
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
	        	notifyListener(taskResult);
                break;
            case 24:
                notifyListener(taskResult);
            	break;
            case 33:
                notifyListener(taskResult);
                break;
		// Any other type is ignored.
		default:
			break;
        }
    }
}
