package com.fenlenex.filemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The file lists' settings in "filemanager_sp": sort order, list or grid, list status and hidden
 * files (the keys FilesReceiver resets).
 */
public class SharedPreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("filemanager_sp", Context.MODE_PRIVATE);
    }

    /** 0 name, 1 newest, 2 largest, 3 extension. */
    public static int getPrefsSortBy(Context context) {
        return prefs(context).getInt("pref_sort_by", 0);
    }

    public static void changePrefsSortBy(Context context, int sortBy) {
        prefs(context).edit().putInt("pref_sort_by", sortBy).apply();
    }

    /** "listMode" or "gridMode". */
    public static String getPrefsViewBy(Context context) {
        return prefs(context).getString("pref_view_by", "listMode");
    }

    public static void changePrefViewBy(Context context, String viewBy) {
        prefs(context).edit().putString("pref_view_by", viewBy).apply();
    }

    /** 1 normal, 2 selecting, 3 searching, 4 global search, 6 choosing where to paste. */
    public static int getPrefsStatus(Context context) {
        return prefs(context).getInt("pref_status", 1);
    }

    public static void changePrefsStatus(Context context, int status) {
        prefs(context).edit().putInt("pref_status", status).apply();
    }

    public static boolean isShowHidden(Context context) {
        return prefs(context).getBoolean("pref_show_hidden", false);
    }

    public static void changePrefsShowHidden(Context context, boolean show) {
        prefs(context).edit().putBoolean("pref_show_hidden", show).apply();
    }

    public static void removeShowHiddenPref(Context context) {
        prefs(context).edit().remove("pref_show_hidden").apply();
    }

    /** The storage root holding the safe in use, and that safe's folder name. */
    public static String getCurrentSafeRoot(Context context) {
        return prefs(context).getString("pref_safe_root", null);
    }

    public static void setCurrentSafeRoot(Context context, String root) {
        prefs(context).edit().putString("pref_safe_root", root).apply();
    }

    public static String getCurrentSafeName(Context context) {
        return prefs(context).getString("pref_safe_name", null);
    }

    public static void setCurrentSafeName(Context context, String name) {
        prefs(context).edit().putString("pref_safe_name", name).apply();
    }

    /** The private screens' page: "category" or the list. */
    public static void changePrefCurrTag(Context context, String tag) {
        prefs(context).edit().putString("pref_curr_tag", tag).apply();
    }

    /** When CleanScreenReceiver last refreshed the junk and virus figures. */
    public static long getJunkFilesTime(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setJunkFilesTime(Context context, String key, long time) {
        prefs(context).edit().putLong(key, time).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** The home tiles' counts, as "category_count_<category>". */
    public static void saveCategoryCountInfo(Context context, java.util.Map<Integer, String> counts) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (java.util.Map.Entry<Integer, String> e : counts.entrySet()) {
            editor.putString("category_count_" + e.getKey(), e.getValue());
        }
        editor.apply();
    }

    /** The user went into the safe box from its first-use dialog. */
    public static void setFristEnterSafe(Context context, boolean entered) {
        prefs(context).edit().putBoolean("pref_first_enter_safe", entered).apply();
    }
}
