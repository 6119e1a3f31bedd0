/*
 * Dispatches a TaskInfo by its type. Type 20 measures storage for each listed volume, and type 39
 * counts private files and reports back on the main thread. Every other type becomes a
 * BaseFileTask: FolderSizeTask for 17, ArchiveTask for 34 and 35, FileOperationTask otherwise.
 * That task is registered in RunningTaskMap and TaskInfoMap under its creation time before it
 * starts, which is how cancel and updateTask find it later.
 */
package com.fenlenex.filemanager.task;

import android.os.Handler;
import android.os.Looper;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.SafeCountManager;
import com.fenlenex.filemanager.presenter.TaskResultPresenter;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.singleton.TaskInfoMap;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.io.File;

/**
 * Runs the file tasks the lists ask for (see TaskInfo for the types) in the background and keeps
 * the running ones by their creation time, so a task can be found again and canceled.
 */
public class TaskScheduler {
    /**
     * Bound to the main looper, so the private-count callback runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void submit(final TaskInfo info) {
        switch (info.getBaseTaskType()) {
            case 20:
                // Storage measuring is not registered in either map, so cancel cannot reach it.
                BaseFileTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (TaskInfo volume : info.getTaskInfoList()) {
                            measureStorage(volume);
                        }
                    }
                });
                break;
            case 39:
                BaseFileTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The count is stored as text in the search content field and is read from
                        // there by the callback.
                        info.setSearchContent(String.valueOf(SafeCountManager.countPrivateFiles(info.getApplication(), info.getCategoryIndex())));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                info.getSafeCountCallback().onSafeCount(info);
                            }
                        });
                    }
                });
                break;
            default:
                // Gives the task a listener for its result when the caller set none.
                if (info.getListener() == null) {
                    info.setListener(new TaskResultPresenter(info));
                }
                int type = info.getBaseTaskType();
                BaseFileTask task = type == 17 ? new FolderSizeTask(info)
                        : type == 34 || type == 35 ? new ArchiveTask(info) : new FileOperationTask(info);
                task.setParentTask(task);
                // Registered before execution starts, so cancel can find the task at once.
                RunningTaskMap.addRunningTask(info.getCreateTaskTime(), task);
                TaskInfoMap.addTaskInfo(info.getCreateTaskTime(), info);
                task.executeOnExecutor(BaseFileTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    /** Keeps the task's entry while it runs and drops it once it has finished. */
    public void updateTask(TaskInfo info) {
        // A null entry means the task ended or was canceled, since both paths remove it.
        if (RunningTaskMap.getRunningTask(info.getCreateTaskTime()) == null) {
            TaskInfoMap.removeTaskInfo(info.getCreateTaskTime());
        }
    }

    /** Cancels the running task created at that time, if any. */
    public void cancel(long createTaskTime) {
        BaseFileTask task = RunningTaskMap.getRunningTask(createTaskTime);
        // An unknown or already finished time does nothing.
        if (task != null) {
            task.cancelTask();
        }
    }

    private void measureStorage(final TaskInfo volume) {
        String path = volume.getDstPath();
        // Runs on the pool thread and blocks it until the text is computed.
        final String text = new StorageSpaceTask(null, 0, path, volume.getApplication(), false).computeStorageInfo();
        File root = new File(path);
        // File.getTotalSpace and getFreeSpace return 0 when the path names no partition.
        final ProgressInfo progress = new ProgressInfo(volume, text, root.getTotalSpace(), root.getFreeSpace());
        // onProgress is called on the pool thread, not posted to the main one.
        if (volume.getListener() != null) {
            volume.getListener().onProgress(progress);
        }
    }
}
