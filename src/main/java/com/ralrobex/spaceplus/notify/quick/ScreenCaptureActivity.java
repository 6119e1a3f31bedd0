/*
 * A transparent activity that gets MediaProjection consent and passes the result to a
 * ScreenCaptureTask that covers the whole screen. onCreate dismisses the keyguard, sizes the
 * preview image to half the screen and builds the capture rectangle. It then gets
 * WRITE_EXTERNAL_STORAGE on API 23+ before starting. startScreenCapture waits 800 ms and opens the
 * system consent screen with request code 1. onActivityResult starts the task or finishes.
 * onDestroy stops the task and clears the keyguard flag.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.space.quicknotify.R;
import com.ralsadex.mig.commonframework.support.permission.AdLoadTask;
import com.ralsadex.mig.commonframework.support.permission.InstallAdBinder;
import com.ralsadex.mig.commonframework.support.permission.Item8AdBinder;

public class ScreenCaptureActivity extends BaseActivity {
    private MediaProjectionManager projectionManager;
    private ImageView imageView;
    private FrameLayout container;
    private int originX;
    private int originY;
    private FrameLayout.LayoutParams imageParams;
    private int screenWidth;
    private int screenHeight;
    private Rect captureRect;
    private ScreenCaptureTask captureTask;

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        final Window win = getWindow();
        // Lets the activity come up over a non-secure lock screen. The flag is cleared again in
        // onDestroy.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setTransparentBackground();
        projectionManager =
                (MediaProjectionManager) getApplication().getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
        setContentView(R.layout.activity_screen_capture);
        imageView = (ImageView) findViewById(R.id.imageview);
        container = (FrameLayout) findViewById(R.id.frameLayout);

        originY = 0;
        originX = 0;
        screenWidth = DimenUtils.getScreenWidth(this);
        screenHeight = DimenUtils.getScreenHeight(this);
        imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // The preview is half the screen in each dimension. For example, 1080x1920 gives 540x960.
        imageParams.width = screenWidth / 2;
        imageParams.height = screenHeight / 2;
        imageView.setLayoutParams(imageParams);

        captureRect = new Rect();
        // With the origin at (0,0), min and max give (0,0,screenWidth,screenHeight), the whole
        // screen. They also keep left<=right and top<=bottom if the origin were ever past the
        // screen size.
        captureRect.set(Math.min(originX, screenWidth), Math.min(originY, screenHeight),
                Math.max(originX, screenWidth), Math.max(originY, screenHeight));
        captureRect =
                new Rect(captureRect);
        // The same API gate as IntentActivity: before M, capture starts directly; otherwise it
        // waits for onGranted, and onDenied closes the activity.
        if (Item8AdBinder.getSdkVersion() < android.os.Build.VERSION_CODES.M) {
            startScreenCapture();
        } else {
            permissionRequest = new InstallAdBinder(this, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionRequest.setShowRationale(true);
            new AdLoadTask(this, permissionRequest) {
                @Override
                public void onGranted() {
                    startScreenCapture();
                }

                @Override
                public void onDenied() {
                    finish();
                }
            }.request();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void setTransparentBackground() {
        final Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setBackgroundColor(getResources().getColor(R.color.trans));
    }

    @TargetApi(21)
    private void startScreenCapture() {
        // The Handler is created on the main thread, so the delayed start runs there. If launching
        // the consent screen throws, the exception is only printed and the activity stays open.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivityForResult(projectionManager.createScreenCaptureIntent(),
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        // captureTask is still null if consent was never given, hence the check. It is stopped
        // before the superclass tears down the activity.
        if (captureTask != null) {
            captureTask.stop();
        }
        super.onDestroy();
        final Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Called only from onActivityResult, using the consent result and the full-screen rectangle
     * built in onCreate.
     */
    private void startCapture(Intent data, int resultCode) {
        captureTask =
                new ScreenCaptureTask(ScreenCaptureActivity.this, data, resultCode, captureRect);
        captureTask.start(container);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Capture starts only for request 1 with RESULT_OK and data. Declining consent closes the
        // activity.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && resultCode != 0) {
            startCapture(data, resultCode);
        } else if (requestCode == 1) {
            finish();
        }
    }
}
