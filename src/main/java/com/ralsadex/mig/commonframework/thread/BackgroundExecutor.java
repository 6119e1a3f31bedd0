/*
 * Holds one static cached thread pool for the whole app. It creates threads on demand and reuses
 * idle ones, so a submitted task does not wait behind others.
 */
package com.ralsadex.mig.commonframework.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
