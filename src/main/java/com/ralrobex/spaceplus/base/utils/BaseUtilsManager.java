package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * A tip shown above another app's screen (e.g. the system app-details page the user is sent to)
 * until the user comes back.
 */
public class BaseUtilsManager {
    private static final BaseUtilsManager INSTANCE = new BaseUtilsManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View tipView;

    public static BaseUtilsManager getInstance() {
        return INSTANCE;
    }

    /** Shows the view at the bottom of the screen after delayMillis. */
    public void showTipWindow(final View view, long delayMillis) {
        dismissTipWindow();
        tipView = view;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipView != view) {
                    return;
                }
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.BOTTOM;
                try {
                    windowManager().addView(view, lp);
                } catch (RuntimeException e) {
                    NLog.e("BaseUtilsManager", e);
                    tipView = null;
                }
            }
        }, delayMillis);
    }

    public void dismissTipWindow() {
        handler.removeCallbacksAndMessages(null);
        if (tipView != null && tipView.getParent() != null) {
            try {
                windowManager().removeView(tipView);
            } catch (RuntimeException e) {
                NLog.e("BaseUtilsManager", e);
            }
        }
        tipView = null;
    }

    private WindowManager windowManager() {
        return (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
