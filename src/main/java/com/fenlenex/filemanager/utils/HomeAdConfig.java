package com.fenlenex.filemanager.utils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How often the home page's ads may show: each placement (the main-page ad, the bottom ad, the
 * boost result ad) at most files_lite_home_ad_daily_count times a day (cloud setting, default 10).
 */
public class HomeAdConfig {
    private static final String MAIN_PAGE_KEY = "main_page_ad_key_count";

    public static boolean neededAD() {
        return neededAD(MAIN_PAGE_KEY);
    }

    public static boolean neededAD(String key) {
        return shownToday(key) < SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_home_ad_daily_count", 10);
    }

    public static void notifyAdShown() {
        notifyAdShown(MAIN_PAGE_KEY);
    }

    public static void notifyAdShown(String key) {
        SharedPrefsUtils.putDefaultString(key, today() + ":" + (shownToday(key) + 1));
    }

    /** Stored as "yyyyMMdd:count"; another day's count reads as 0. */
    private static int shownToday(String key) {
        String value = SharedPrefsUtils.getDefaultString(key, "");
        return value.startsWith(today() + ":") ? Integer.parseInt(value.substring(9)) : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
