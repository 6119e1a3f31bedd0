/*
 * Force-stops one app in one of two ways. If the app's accessibility service is enabled, a
 * "force_stop" command is sent for the package. The first ACTION_BOOST broadcast whose "action"
 * extra is not "one" then reopens the return screen and completes the task. If the service is not
 * enabled, ProcessWatcher opens the app's details page, and the task completes when the user
 * leaves it.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.util.ProcessLeaveCallbacks;
import com.ralrobex.spaceplus.boost.util.ProcessWatcher;

import java.util.Collections;

/**
 * Force-stops one app: through the accessibility service when it is enabled, else on the app's
 * details page by the user. Either way the given screen comes back afterwards.
 */
public class ForceStopTask {
    private final String packageName;
    private final Class<?> returnTo;
    private final Callback callback;

    public interface Callback {
        void onComplete();
    }

    public ForceStopTask(String packageName, Class<?> returnTo, Callback callback) {
        this.packageName = packageName;
        this.returnTo = returnTo;
        this.callback = callback;
    }

    public void start(final Context context) {
        // The service is matched by this app's package and the service's full class name.
        if (!AccessibilityUtils.isServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName())) {
            // If the watch times out, onUserLeave is never called, so callback.onComplete is never
            // called either.
            ProcessWatcher.getInstance().watchProcess(packageName, returnTo, new ProcessLeaveCallbacks.UserLeaveListener() {
                @Override
                public void onUserLeave() {
                    callback.onComplete();
                }
            });
            return;
        }
        // The receiver is registered before the command is sent, so it is already listening when
        // the service broadcasts back.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts whose "action" extra is "one" leave the receiver registered and keep
                // it waiting.
                if ("one".equals(intent.getStringExtra("action"))) {
                    return;
                }
                // Unregistering on the first accepted broadcast makes the receiver one-shot.
                context.unregisterReceiver(this);
                // These flags bring an existing instance of the return screen to the front instead
                // of stacking a new one.
                context.startActivity(new Intent(context, returnTo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                callback.onComplete();
            }
        }, new IntentFilter(MonitorAccessibilityService.ACTION_BOOST));
        AccessibilityUtils.reportAction("force_stop", Collections.singletonList(packageName));
    }
}
