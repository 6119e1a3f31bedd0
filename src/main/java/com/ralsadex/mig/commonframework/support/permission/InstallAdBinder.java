/*
 * Handles one runtime permission. request runs the task at once when the permission is held;
 * otherwise it asks the system and keeps the task. The hosting activity must forward
 * onRequestPermissionsResult, which then calls onGranted or onDenied on that task.
 */
package com.ralsadex.mig.commonframework.support.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

/**
 * A runtime-permission request for one permission. The hosting activity hands its
 * onRequestPermissionsResult here.
 */
public class InstallAdBinder {
    /**
     * onRequestPermissionsResult ignores any other request code, so an activity can forward all of
     * its results here.
     */
    public static final int REQUEST_CODE = 0x5A;
    protected final Activity activity;
    protected final String permission;
    private boolean showRationale;
    private AdLoadTask task;

    public InstallAdBinder(Activity activity, ViewGroup container, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    /** When set, a denial the system will not ask about again leads to the app's settings page. */
    public void setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void request(AdLoadTask task) {
        // The task is kept even when granted now, so it still receives a result forwarded later;
        // with a null task, only the settings-page step can follow a result.
        this.task = task;
        if (isGranted()) {
            if (task != null) {
                task.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty results array, which the system sends when the request is cancelled, counts as
        // a denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // This check runs before the task is told, so onDenied is called while the settings page
        // is already starting.
        if (!granted && showRationale && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
        if (task != null) {
            if (granted) {
                task.onGranted();
            } else {
                task.onDenied();
            }
        }
    }
}
