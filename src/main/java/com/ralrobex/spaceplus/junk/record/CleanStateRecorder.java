package com.ralrobex.spaceplus.junk.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Records when the last junk clean started; a scan soon after shows the result instead.
 */
public class CleanStateRecorder {

    private static SharedPreferences prefs() {
        return SpaceApplication.getContext().getSharedPreferences("junk_clean_state", Context.MODE_PRIVATE);
    }

    public static void markStart() {
        prefs().edit().putLong("clean_start_time", System.currentTimeMillis()).apply();
    }

    public static long getLastCleanTime() {
        return prefs().getLong("clean_start_time", 0L);
    }
}
