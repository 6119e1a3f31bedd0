package com.fenlenex.filemanager.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds the storage permissions it works with.
 */
public class PermissionUtil {
    public static boolean checkAppPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The user has already refused a request, so the next one goes through the settings. */
    public static boolean isSecondRequestPermission(Context context) {
        return context.getSharedPreferences("filemanager_sp", Context.MODE_PRIVATE).getBoolean("pref_second_request", false);
    }

    public static void setSecondRequestPermission(Context context) {
        context.getSharedPreferences("filemanager_sp", Context.MODE_PRIVATE).edit().putBoolean("pref_second_request", true).apply();
    }
}
