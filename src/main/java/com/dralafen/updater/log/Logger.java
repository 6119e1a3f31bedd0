/*
 * Writes messages to the Android log under one fixed tag, one method per level, and drops debug
 * messages.
 */
package com.dralafen.updater.log;

import android.util.Log;

public class Logger {

    public static int info(String msg) {
        // Returns Log's result, the count of bytes written.
        return Log.i("CacheUpdater", msg);
    }

    public static int warn(String msg) {
        return Log.w("CacheUpdater", msg);
    }

    public static int error(String msg) {
        return Log.e("CacheUpdater", msg);
    }

    public static int error(String msg, Throwable tr) {
        return Log.e("CacheUpdater", msg, tr);
    }

    // debug output is disabled
    public static int debug(String msg) {
        return 0;
    }

}
