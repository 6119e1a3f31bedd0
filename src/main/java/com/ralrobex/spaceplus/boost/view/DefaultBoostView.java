/*
 * Shows a full-screen overlay over other apps while a boost stops apps. onBoostStart removes any
 * overlay that is still up, adds a new one and starts the rocket with no listener. onAppStopped
 * updates the "stopped of total" text. onFinish runs the rocket again with the caller's listener.
 * onDelayElapsed removes the overlay. The view, the rocket and the counters are shared across
 * these calls.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.BoostController;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.view.rocket.RocketAnimatorView;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallbacks;

/**
 * The floating rocket shown over the system settings while super boost stops apps: it counts
 * the stopped apps, flies off when the run ends and goes away after the controller's delay.
 */
public class DefaultBoostView implements BoostController.Callback {
    protected final Context context;
    private final WindowManager windowManager;
    private View view;
    private TextView progressText;
    private RocketAnimatorView rocket;
    private RocketCallbacks.RocketStateListener listener;
    /**
     * The text shows stopped out of total; stopped restarts at 0 on each start.
     */
    private int total, stopped;

    public DefaultBoostView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The window type an overlay may use on this release. */
    protected int getWindowType() {
        // API 26 and up accept only the application overlay type; earlier releases use the phone
        // type.
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    @Override
    public void onBoostStart(int layoutId, RocketCallbacks.RocketStateListener mainTask, int totalCount, int extraPercent) {
        // Removing any earlier overlay first keeps at most one window added.
        onDelayElapsed();
        listener = mainTask;
        total = totalCount;
        stopped = 0;
        // The view is inflated with a null root because the window manager, not a parent view,
        // supplies its layout params.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        progressText = (TextView) view.findViewById(R.id.float_boost_text);
        rocket = (RocketAnimatorView) view.findViewById(R.id.rocket_anim_view);
        showProgress();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, getWindowType(), WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        windowManager.addView(view, params);
        // The first run gets no listener; only the run in onFinish passes the caller's listener.
        rocket.startAnimation(true, null, extraPercent, false, 2000);
    }

    private void showProgress() {
        progressText.setText(context.getString(R.string.boost_float_progress, stopped, total));
    }

    @Override
    public void onAppStopped(String pkgName, String appName) {
        // The count goes up even when no overlay is shown, but the text is only updated while the
        // overlay exists.
        stopped++;
        if (progressText != null) {
            showProgress();
        }
    }

    @Override
    public void onFinish() {
        // With no overlay up, the finish call does nothing and the listener is not run.
        if (rocket == null) {
            return;
        }
        // This run carries the listener that was saved in onBoostStart.
        rocket.startAnimation(true, listener, 0, true, 1000);
    }

    @Override
    public void onDelayElapsed() {
        // A null view means the overlay was never added or was already removed, so repeat calls do
        // nothing.
        if (view != null) {
            // The rocket is stopped before its window is removed.
            rocket.stop();
            windowManager.removeView(view);
            view = null;
            rocket = null;
            progressText = null;
        }
    }
}
