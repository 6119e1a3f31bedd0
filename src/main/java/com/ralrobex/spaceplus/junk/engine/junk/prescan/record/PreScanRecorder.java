package com.ralrobex.spaceplus.junk.engine.junk.prescan.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the background pre-scan: how long it took and when the data it left was made.
 */
public class PreScanRecorder {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("junk_prescan", Context.MODE_PRIVATE);
    }

    public static void record(Context context, long startTime, long endTime) {
        prefs(context).edit().putLong("prescan_time", endTime - startTime).putLong("cache_time", endTime).apply();
    }

    /** Milliseconds the last pre-scan took; 0 before the first. */
    public static long getPreScanTime(Context context) {
        return prefs(context).getLong("prescan_time", 0L);
    }

    /** When the last pre-scan's data was made; 0 before the first. */
    public static long getCacheScanTime(Context context) {
        return prefs(context).getLong("cache_time", 0L);
    }
}
