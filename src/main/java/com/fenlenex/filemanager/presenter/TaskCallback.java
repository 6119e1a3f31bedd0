/*
 * Declares the callbacks of a task: start, progress as ProgressInfo, and the final TaskInfo
 * result.
 */
package com.fenlenex.filemanager.presenter;

import com.fenlenex.filemanager.task.ProgressInfo;
import com.fenlenex.filemanager.utils.TaskInfo;

public interface TaskCallback {

    public void onProgress(ProgressInfo pInfo);

    public void onTaskResult(TaskInfo result);

    public void start();
}
