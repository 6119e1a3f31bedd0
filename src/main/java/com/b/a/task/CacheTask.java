/*
 * Base for background cache-refresh jobs, all sharing one static PriorityScheduler. submit hands
 * the task to that scheduler. Subclasses supply a key, compute a priority, and set completed in
 * run. notifyListener calls the callback only when a listener is set and completed is true.
 */
package com.b.a.task;

public abstract class CacheTask implements Runnable {
    public interface TaskCallback {
        void onComplete();
    }

    private static PriorityScheduler scheduler = new PriorityScheduler();

    private TaskCallback listener = null;
    private int initialPriority;
    /**
     * Starts at 1; subclasses overwrite it in computePriority.
     */
    private int priority = 1;
    private boolean completed = false;
    private boolean canceled = false;

    CacheTask(int priority){
        initialPriority = priority;
    }

    boolean isCanceled() {
        return canceled;
    }

    public void submit(){
        scheduler.dispatch(this);
    }

    int getPriority(){
        return priority;
    }

    void setPriority(int priority){
        this.priority = priority;
    }

    protected void setCompleted(boolean isCompleted){
        this.completed = isCompleted;
    }

    void notifyListener(){
        if (listener != null && completed) {
            listener.onComplete();
        }
    }

    void setListener(TaskCallback callback){
        listener = callback;
    }

    public abstract String getKey();
    public abstract void computePriority();
}
