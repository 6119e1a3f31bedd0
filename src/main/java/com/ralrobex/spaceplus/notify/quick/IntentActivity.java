/*
 * A transparent activity that forwards one launch request and then closes. It reads the int extra
 * "permission_intent". For code 108 it builds a still-image camera intent, gets the CAMERA
 * permission where the platform needs it, starts the intent and finishes. Any other value,
 * including the -1 default when the extra is missing, finishes at once. Every path ends in
 * finish(): directly, on denial, or after the start attempt.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.space.quicknotify.R;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.support.permission.AdLoadTask;
import com.ralsadex.mig.commonframework.support.permission.InstallAdBinder;
import com.ralsadex.mig.commonframework.support.permission.Item8AdBinder;

public class IntentActivity extends BaseActivity {
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved state reaches the superclass
        // when the activity is recreated.
        super.onCreate(null);
        setTransparentBackground();
        handlePermissionIntent(getIntent().getIntExtra("permission_intent", -1));
        setContentView(R.layout.activity_screen_capture);
    }

    private void handlePermissionIntent(int requestCode) {
        switch (requestCode) {
            case 108:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                // The camera gets its own task because this activity finishes as soon as the
                // intent is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                requestPermissionThenStart(intent, Manifest.permission.CAMERA);
                break;
            default:
                finish();
                break;
        }

    }

    private void requestPermissionThenStart(final Intent intent, final String permission) {
        // Below API 23 (M), permissions are granted at install time, so the intent starts at once.
        // On M and above, the request runs first and only onGranted starts the intent; onDenied
        // just closes.
        if (Item8AdBinder.getSdkVersion() < android.os.Build.VERSION_CODES.M) {
            startTargetActivity(intent);
        } else {
            permissionRequest = new InstallAdBinder(this, null, permission);
            permissionRequest.setShowRationale(true);
            new AdLoadTask(this, permissionRequest) {
                @Override
                public void onGranted() {
                    startTargetActivity(intent);
                }

                @Override
                public void onDenied() {
                    finish();
                }
            }.request();
        }
    }

    private void setTransparentBackground() {
        final Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setBackgroundColor(getResources().getColor(R.color.trans));
    }


    /**
     * If no app can handle the intent, startActivity throws. The error is logged and the activity
     * still finishes, so it never stays open with nothing behind it.
     */
    private void startTargetActivity(final Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            NLog.e("IntentActivity", "Not find activity ", e);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
