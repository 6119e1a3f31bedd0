/*
 * Both methods open the private preferences file named statistic; putString writes with apply, so
 * the save finishes in the background, and getString returns null for a missing key.
 */
package com.pelrarel.statistic.prefs;

import android.content.Context;

/**
 * Describe    统计模块的本地存储
 */
public class StatisticPrefs {

    private static final String NAME = "statistic";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
