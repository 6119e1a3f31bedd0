/*
 * Forwards task events to the application's TaskResultHandler. Each event goes into a Bundle under
 * the key TASKRESULT, and the handler's handleMessage is called directly. start must run first,
 * because it fetches the handler that onProgress uses without a null check; onTaskResult fetches
 * the handler itself when it is missing. start and onProgress forward only for listed codes.
 */
package com.fenlenex.filemanager.presenter;

import android.os.Bundle;
import android.os.Message;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.task.ProgressInfo;
import com.fenlenex.filemanager.utils.TaskInfo;
import com.velvatra.view.Toaster;

public class TaskResultPresenter implements TaskCallback {
    private boolean sendingDone = false;
    private boolean resultSent = false;
    /**
     * Stays -1 until a non-null result arrives.
     */
    int resultCode = -1;
    private TaskInfo taskInfo;
    private TaskResultHandler handler;
    private TaskInfo lastTask;
    private boolean ready = true;
    private FileManagerApplication app;
    private Toaster notifier;
    public TaskResultPresenter(TaskInfo task) {
        taskInfo = task;
        app = FileManagerApplication.getInstance();
        notifier = new Toaster(app);
    }
    @Override
    public void start() {
        handler = app.getTaskResultHandler();
        ready = true;
        // Only these fourteen filter codes forward the task at start; any other value just leaves
        // the handler fetched.
        switch (taskInfo.getFileFilter()) {
            case 1:
            case 2:
            case 5:
            case 17:
            case 23:
            case 34:
            case 35:
            case 38:
            case 40:
            case 41:
            case 48:
            case 49:
            case 50:
            case 51: {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("TASKRESULT", taskInfo);
                msg.setData(bundle);
                handler.handleMessage(msg);
            }
            break;
        }
    }
    @Override
    public void onProgress(ProgressInfo pInfo) {
        if (pInfo.isFailed()) {
            // Failure takes priority over task type: every failed progress is forwarded as a new
            // TaskInfo built with 25, carrying only the error code.
            TaskInfo tInfo = new TaskInfo(25);
            tInfo.setErrorCode(pInfo.getErrorCode());
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TASKRESULT", tInfo);
            msg.setData(bundle);
            handler.handleMessage(msg);
        } else {
            // Successful progress is forwarded only for these ten types, which are the start codes
            // minus 17, 23, 50 and 51. Each one is wrapped in a TaskInfo built with 24, together
            // with its creation time and the progress itself.
            switch (pInfo.getTaskType()) {
                case 1:
                case 2:
                case 5:
                case 34:
                case 35:
                case 38:
                case 40:
                case 41:
                case 48:
                case 49: {
                    TaskInfo tInfo = new TaskInfo(24);
                    tInfo.setCreateTaskTime(pInfo.getCreateTaskTime());
                    tInfo.setProgressInfo(pInfo);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TASKRESULT", tInfo);
                    msg.setData(bundle);
                    handler.handleMessage(msg);
                }
                break;
            }
        }
    }
    @Override
    public void onTaskResult(TaskInfo resultTask) {
        // lastTask is stored even when it is null, while resultCode changes only for a non-null
        // result.
        lastTask = resultTask;
        if (resultTask != null)
            resultCode = resultTask.getResultCode();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TASKRESULT", resultTask);
        msg.setData(bundle);
        // A null result is recorded but never sent, and if no handler can be obtained the result
        // is not delivered.
        if (resultTask != null) {
            if (handler == null) {
                handler = app.getTaskResultHandler();
                if (handler == null)
                    return;
            }
            handler.handleMessage(msg);
        }
    }
}
