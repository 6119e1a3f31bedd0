/*
 * Logs at error level with the stack trace, reading UploadConfig.logTag on each call, so a changed
 * tag applies at once.
 */
package com.pelrarel.statistic.util;

import android.util.Log;

import com.pelrarel.statistic.upload.UploadConfig;

/**
 * Describe    统计模块的异常日志，标签由 UploadConfig.setLogTag 设置
 */
public class StatisticLogger {

    public static void logException(Throwable e) {
        Log.e(UploadConfig.logTag, "statistic error", e);
    }
}
