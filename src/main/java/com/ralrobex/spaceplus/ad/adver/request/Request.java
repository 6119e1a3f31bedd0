package com.ralrobex.spaceplus.ad.adver.request;

import java.util.concurrent.CountDownLatch;

/**
 * One ad load for an ad unit, queued in RequestDispatcher by its priority.
 */
public class Request {

    public enum Priority {
        IMMEDIATE, HIGH, LOW
    }

    private final String adUnitId;
    Priority priority = Priority.LOW;
    RequestCallback callback;
    int sequence;
    volatile boolean canceled;
    /**
     * Counted down by the callback's finish or fail, so the dispatcher knows the load is over.
     */
    final CountDownLatch done = new CountDownLatch(1);

    public Request(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
        callback.request = this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getSequence() {
        return sequence;
    }
}
