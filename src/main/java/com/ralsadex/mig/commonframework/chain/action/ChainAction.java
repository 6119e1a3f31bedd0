package com.ralsadex.mig.commonframework.chain.action;

import android.content.Context;

/**
 * One link of a chain of conditions. A link is built on the link before it; starting the last
 * link runs its action only when no link of the chain interrupts.
 */
public abstract class ChainAction {
    protected final Context context;
    private final ChainAction previous;

    public ChainAction(Context context, ChainAction previous) {
        this.context = context;
        this.previous = previous;
    }

    public ChainAction getPrevious() {
        return previous;
    }

    /** True stops the chain; by default a link stops when the link before it does. */
    public boolean isInterrupted() {
        return previous != null && previous.isInterrupted();
    }

    public void start() {
        if (!isInterrupted()) {
            onPass();
        }
    }

    public void onPass() {
        doAction();
    }

    public abstract void doAction();
}
