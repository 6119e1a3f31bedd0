package com.ralrobex.spaceplus.util;

/**
 * Keeps the time of the last click on a notification or a quick-bar item.
 */
public class ClickLogUtils {

    public static void recordClick() {
        SharedPrefsUtils.putDefaultLong("notify_last_click_time", System.currentTimeMillis());
    }
}
