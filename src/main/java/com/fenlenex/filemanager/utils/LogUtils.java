package com.fenlenex.filemanager.utils;

import com.ralsadex.framework.log.NLog;

/**
 * Verbose logging for the file lists.
 */
public class LogUtils {
    public static void v(String tag, String msg) {
        NLog.d(tag, "%s", msg);
    }
}
