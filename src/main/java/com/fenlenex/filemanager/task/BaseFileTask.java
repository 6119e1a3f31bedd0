/*
 * Base for file operations run as AsyncTasks. The constructor pulls the application and listener
 * from a TaskInfo and builds per-task helpers for media-store deletion, scanning and privacy
 * paths. Subclasses supply doInBackground, while this class forwards lifecycle events to the
 * TaskCallback listener: start before execution, onProgress for each published update, and
 * onTaskResult on cancellation. A shared bounded thread pool is exposed for callers that want to
 * run tasks on it instead of AsyncTask's default executor.
 */
package com.fenlenex.filemanager.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.FileInfoManager;
import com.fenlenex.filemanager.manager.MediaPathTask;
import com.fenlenex.filemanager.manager.MediaStoreHelper;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.PrivacyController;
import com.fenlenex.filemanager.presenter.TaskCallback;
import com.fenlenex.filemanager.utils.PrivacyModeHelper;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseFileTask extends AsyncTask<Void, ProgressInfo, Object> {

    protected Context context;
    protected long startTime;

    /**
     * 任务是否取消
     */
    protected boolean cancelled;
    protected FileManagerApplication app;
    protected FileInfoManager fileManager;
    protected MediaStoreHelper fileInfoManager;
    protected TaskCallback listener;
    protected PrivacyController pathManager;
    protected ObserverManager storageManager;
    protected PrivacyModeHelper privacyHelper;
    protected MediaPathTask.DeleteTask taskHandler;
    protected MediaPathTask.ScanTask folderHandler;
    /**
     * 任务当前正在处理的进度
     */
    protected long progress;
    /**
     * 文件操作时,父任务
     */
    private BaseFileTask parentTask;
    /**
     * 任务参数信息
     */
    private TaskInfo taskInfo;


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizing follows the CPU count; for example, 4 cores give 5 core threads and at most 9
     * threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
        }
    };
    /**
     * The queue holds at most 128 waiting tasks. Beyond that the pool grows toward its maximum,
     * and once both are full the discard-oldest policy silently drops the longest-waiting queued
     * task to admit the new one.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            1, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 仅仅实现AsyncTask的进度刷新
     *
     * @param values
     */
    @Override
    protected void onProgressUpdate(ProgressInfo... values) {
        dispatchProgress(values);
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long mProgress) {
        this.progress = mProgress;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public BaseFileTask getParentTask() {
        return parentTask;
    }

    public void setParentTask(BaseFileTask parentTask) {
        this.parentTask = parentTask;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * task info.
     */
    public BaseFileTask(TaskInfo taskInfo) {
        // A TaskInfo without a file-info manager is rejected, and a null taskInfo fails here with
        // a NullPointerException.
        if (taskInfo.getFileInfoManager() == null) {
            throw new IllegalArgumentException();
        }
        this.taskInfo = taskInfo;
        context = taskInfo.getApplication();
        app = taskInfo.getApplication();
        fileManager = app.fileInfoManager;
        listener = taskInfo.getListener();
        fileInfoManager = new MediaStoreHelper(context);
        taskHandler = new MediaPathTask.DeleteTask(fileInfoManager);
        folderHandler = new MediaPathTask.ScanTask(fileInfoManager);
        pathManager = new PrivacyController(app);
        privacyHelper = pathManager.getPrivacyHelper();
        storageManager = ObserverManager.getInstance();
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.start();
        }
    }
    @Override
    protected void onCancelled() {
        if (listener != null) {
            // Cancellation reports result code -7 through the same callback used for normal
            // results. The listener is then cleared, so later progress dispatches and repeated
            // cancellations reach nothing.
            taskInfo.setResultCode(-7);
            listener.onTaskResult(taskInfo);
            listener = null;
        }
    }

    protected void dispatchProgress(ProgressInfo... progress) {
        // Only the first ProgressInfo of a batch is forwarded; any further values passed to
        // publishProgress are dropped.
        if (listener != null && progress != null && progress[0] != null) {
            listener.onProgress(progress[0]);
        }
    }

    public void cancelTask() {
        // Sets the local flag before AsyncTask's cancel so that code reading cancelled sees it;
        // cancel(true) also interrupts the worker thread if it is running.
        this.setCancelled(true);
        cancel(true);
    }

}
