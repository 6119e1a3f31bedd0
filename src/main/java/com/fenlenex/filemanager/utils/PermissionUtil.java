package com.fenlenex.filemanager.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.fenlenex.filemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the app holds the storage permissions it works with, and asking for them.
 */
public class PermissionUtil {
    public static boolean checkAppPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The storage permissions still have to be allowed. */
    public static boolean isAllowPermission(Context context) {
        return !checkAppPermission(context);
    }

    /** The user has already refused a request, so the next one goes through the settings. */
    public static boolean isSecondRequestPermission(Context context) {
        return context.getSharedPreferences("filemanager_sp", Context.MODE_PRIVATE).getBoolean("pref_second_request", false);
    }

    public static void setSecondRequestPermission(Context context) {
        context.getSharedPreferences("filemanager_sp", Context.MODE_PRIVATE).edit().putBoolean("pref_second_request", true).apply();
    }

    /** Asks for the permissions not held yet. */
    public static void checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** Tells why the screen needs the storage permission and opens the app's settings (17). */
    public static void popPermissionDialog(String name, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.permission_storage_needed)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), 17);
                    }
                }).show();
    }
}
