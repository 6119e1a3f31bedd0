/*
 * Routes each cache task to the low, normal or high executor by its freshly computed priority;
 * tasks an executor hands back through the shared listener are dispatched again.
 */
package com.b.a.task;

import java.util.List;

class PriorityScheduler {

    /**
     * Declared first so it is already set when the executors below are built; declared after them,
     * they would receive null.
     */
    private TaskExecutor.RedirectListener listener = new TaskExecutor.RedirectListener() {
        @Override
        public void redirect(List<CacheTask> tasks) {
            for (CacheTask task : tasks) {
                dispatch(task);
            }
        }
    };

    private final TaskExecutor lowQueue = new TaskExecutor("low", 1, 0, listener);
    private final TaskExecutor normalQueue = new TaskExecutor("normal", 2, 1, listener);
    private final TaskExecutor highQueue = new TaskExecutor("high", 1, 2, listener);

    private final TaskExecutor[] queues = new TaskExecutor[3];

    {
        queues[0] = lowQueue;
        queues[1] = normalQueue;
        queues[2] = highQueue;
    }

    void dispatch(CacheTask task) {
        task.computePriority();
        // A priority of 0, 1 or 2 indexes queues.
        queues[task.getPriority()].enqueue(task);
    }
}
