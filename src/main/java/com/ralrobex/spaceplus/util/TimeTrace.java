package com.ralrobex.spaceplus.util;

import android.os.SystemClock;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

/** Logs, in debug builds, how long a named step took from begin to end. */
public class TimeTrace {
    private static final Map<String, Long> STARTS = new HashMap<String, Long>();

    public static synchronized void begin(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void end(String name) {
        Long start = STARTS.remove(name);
        if (start != null && DebugUtils.isDebug()) {
            NLog.d("TimeTrace", "%s: %d ms", name, SystemClock.elapsedRealtime() - start);
        }
    }
}
