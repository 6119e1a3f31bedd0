/*
 * Static settings for the statistic code: a fixed timeout and retry interval, debug flag and log
 * tag held in memory, and the server URL kept in preferences so it survives restarts.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;

import com.pelrarel.statistic.prefs.StatisticPrefs;

/**
 * Describe    上传配置：服务器地址（StatisticManager.upload(context, URL) 设置）、重传间隔、日志
 */
public class UploadConfig {

    public static final int TIMEOUT = 15 * 1000;
    public static final long RETRY_INTERVAL = 30 * 60 * 1000L;
    private static final String KEY_URL = "statistic_url";

    public static boolean debug;
    public static String logTag = "Statistic";

    public static void setDebug(String log) {
        // Only the text true, in any case, turns debugging on; null or anything else turns it off.
        debug = Boolean.parseBoolean(log);
    }

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void setServerUrl(Context context, String url) {
        StatisticPrefs.putString(context, KEY_URL, url);
    }

    public static String getServerUrl(Context context) {
        return StatisticPrefs.getString(context, KEY_URL);
    }
}
