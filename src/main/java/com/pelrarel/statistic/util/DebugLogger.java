/*
 * Logs at debug level under the given tag only while UploadConfig.debug is true; otherwise the
 * message is dropped.
 */
package com.pelrarel.statistic.util;

import android.util.Log;

import com.pelrarel.statistic.upload.UploadConfig;

/**
 * Describe    调试日志，UploadConfig.setDebug("true") 后输出
 */
public class DebugLogger {

    public static void log(String tag, String msg) {
        if (UploadConfig.debug) {
            Log.d(tag, msg);
        }
    }
}
