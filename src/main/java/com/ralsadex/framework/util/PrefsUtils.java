/*
 * Reads and writes booleans and strings in the default shared preferences. Saves use apply, so the
 * value is in memory at once and reaches disk asynchronously. A load right after a save already
 * returns the new value.
 */
package com.ralsadex.framework.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes values in the application's default preferences.
 */
public class PrefsUtils {

    public static boolean loadPrefBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String loadPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void savePrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
