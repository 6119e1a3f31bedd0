package com.fenlenex.filemanager.utils;

import android.Manifest;
import android.app.Activity;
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

    /** The storage permission was asked for before and refused (Android then offers the rationale). */
    public static boolean isSecondRequestPermission(Context context) {
        return context instanceof Activity
                && ((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
