package com.fenlenex.filemanager.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task now, or once the main thread has finished what it is doing when it must wait.
 */
public class PostRunHelper {

    public static void run(boolean later, Runnable task) {
        if (later) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }
}
