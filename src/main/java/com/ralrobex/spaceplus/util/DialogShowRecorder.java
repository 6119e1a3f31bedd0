package com.ralrobex.spaceplus.util;

/** Keeps when each named dialog was shown last. */
public class DialogShowRecorder {

    public static void record(String dialog) {
        SharedPrefsUtils.putDefaultLong(dialog + "_show_time", System.currentTimeMillis());
    }
}
