package com.b.a.task;

import com.dralafen.updater.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs queued cache tasks on up to maxThreads worker threads. Tasks whose priority changes while
 * waiting go to the listener instead of being run here.
 */
class TaskExecutor {

    // thread manager
    private static int threadCount = 0;
    private static final Object threadLock = new Object();

    private String name; // jobQueue name
    private int maxThreads; // max running thread count
    private final LinkedList<CacheTask> taskQueue = new LinkedList<>(); // task queue wait for execute
    private final List<WorkerThread> workers = new LinkedList<>(); // running workers for execute task
    private int priority; // jobQueue priority
    private RedirectListener listener;

    interface RedirectListener {
        void redirect(List<CacheTask> tasks);
    }

    TaskExecutor(String name, int maxThreads, int priority, RedirectListener listener) {
        this.name = name;
        this.maxThreads = maxThreads;
        this.priority = priority;
        this.listener = listener;
    }

    /**
     * Workers call this to get their next task. It returns null when nothing is left after
     * redirection. Redirecting first means a task whose priority moved is never run by this queue.
     */
    private CacheTask takeTask() {
        List<CacheTask> redirectTasks;
        CacheTask task;
        synchronized (taskQueue) {
            redirectTasks = redirectMismatched();
            task = taskQueue.pollFirst();
            Logger.debug("Task out Queue. " + "task: " + task);
        }
        // Handed over after this queue's lock is released: the listener enqueues into another
        // queue, and two queues doing so at once under their own locks would deadlock.
        if (listener != null && redirectTasks.size() > 0) {
            listener.redirect(redirectTasks);
        }
        return task;
    }

    /**
     * A task whose key is already queued is not added twice. A worker is started on every call
     * while fewer than maxThreads exist.
     */
    void enqueue(CacheTask task) {
        if (task != null) {
            synchronized (taskQueue) {
                boolean dup = false;
                if (taskQueue.size() > 0) {
                    for (CacheTask taskItem : taskQueue) {
                        if (task.getKey().equals(taskItem.getKey())) {
                            dup = true;
                            break;
                        }
                    }
                }
                if (!dup) {
                    taskQueue.add(task);
                }
                // The locks are taken in the order taskQueue, then workers, then threadLock. Keep
                // that order anywhere these locks are combined.
                synchronized (workers) {//（异步新建线程）
                    if (workers.size() < maxThreads) {
                        synchronized (threadLock) {
                            WorkerThread thread = new WorkerThread(threadCount);
                            workers.add(thread);
                            thread.start();
                            threadCount++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Drains the queue at MIN_PRIORITY, then removes itself from workers once the queue is empty,
     * checked under taskQueue so that a task enqueued meanwhile is taken or gets a new worker.
     */
    private class WorkerThread extends Thread {
        private int threadIndex;

        WorkerThread(int threadIndex) {
            setPriority(MIN_PRIORITY);
            this.threadIndex = threadIndex;
        }

        @Override
        public void run() {
            Logger.debug("Task thread begin. " + "name: " + name + "-" + threadIndex);
            CacheTask task;
            while (true) {
                while ((task = takeTask()) != null) {
                    long time = System.currentTimeMillis();
                    // One cache task at a time, so a list read earlier is never stored over one read later.
                    synchronized (CacheTask.class) {
                        task.run();
                    }
                    task.notifyListener();
                    Logger.debug("[" + (System.currentTimeMillis() - time) + "] " + "task: " + task);
                }
                synchronized (taskQueue) {
                    if (taskQueue.isEmpty()) {
                        synchronized (workers) {
                            workers.remove(this);//移除本次已经用完的线程对象
                        }
                        break;
                    }
                }
            }
            Logger.debug("Task thread end. " + "name: " + name + "-" + threadIndex);
        }
    }

    // takes out the tasks whose priority no longer matches this queue, for the listener
    private List<CacheTask> redirectMismatched() {
        List<CacheTask> redirectTasks = new ArrayList<>();
        synchronized (taskQueue) {
            if (taskQueue.size() > 0) {
                Iterator<CacheTask> iterator = taskQueue.iterator();
                while (iterator.hasNext()) {
                    CacheTask task = iterator.next();
                    // Each waiting task's priority is recomputed every time a worker takes a task.
                    task.computePriority();
                    if (task.getPriority() != priority) {
                        iterator.remove();
                        redirectTasks.add(task);
                    }
                }
            }
        }
        return redirectTasks;
    }
}
