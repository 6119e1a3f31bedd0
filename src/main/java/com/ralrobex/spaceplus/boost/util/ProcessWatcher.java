/*
 * Runs one watch at a time over an app's details page. The app is polled every second; if it has
 * been stopped or is no longer running, the target screen is reopened and the listener is called.
 * A home-key press ends the watch and calls the listener. After a minute the watch ends without
 * calling the listener. The handler and the home receiver belong to the single instance, and
 * stop() clears both.
 */
package com.ralrobex.spaceplus.boost.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Opens an app's details page and watches it: once the user has stopped the app there, the
 * given screen is brought back; pressing home ends the watch. The listener hears either end.
 */
public class ProcessWatcher {
    private static final ProcessWatcher INSTANCE = new ProcessWatcher();
    /**
     * At one poll a second, the one-minute limit gives about 60 checks.
     */
    private static final long POLL_MS = 1000, LIMIT_MS = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver homeReceiver;

    public static ProcessWatcher getInstance() {
        return INSTANCE;
    }

    public void watchProcess(final String packageName, final Class<?> target, final ProcessLeaveCallbacks.UserLeaveListener listener) {
        final Context context = BaseApplication.getContext();
        // Any watch still running is ended first, so an earlier poll or receiver can't fire for
        // the new package.
        stop(context);
        context.startActivity(AppInfoUtils.getAppDetailsIntent(context, packageName));
        homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Close-system-dialogs broadcasts carry a "reason" extra, and only "homekey" ends
                // the watch.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    stop(context);
                    listener.onUserLeave();
                }
            }
        };
        context.registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        final long start = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The app counts as left once it is stopped or no longer running.
                if (AppInfoUtils.getAppState(context, packageName) == AppInfoUtils.STATE_STOPPED
                        || !AppInfoUtils.isAppRunning(context, packageName)) {
                    stop(context);
                    context.startActivity(new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    listener.onUserLeave();
                } else if (System.currentTimeMillis() - start < LIMIT_MS) {
                    // The runnable reposts itself while it is within the limit measured from
                    // start.
                    handler.postDelayed(this, POLL_MS);
                } else {
                    // Past the limit, the watch ends silently: no screen is reopened and the
                    // listener is not called.
                    stop(context);
                }
            }
        }, POLL_MS);
    }

    private void stop(Context context) {
        // A null token removes every pending post on this handler, which is the one that carries
        // the poll.
        handler.removeCallbacksAndMessages(null);
        if (homeReceiver != null) {
            context.unregisterReceiver(homeReceiver);
            // Clearing the field lets a later stop() skip unregistering.
            homeReceiver = null;
        }
    }
}
