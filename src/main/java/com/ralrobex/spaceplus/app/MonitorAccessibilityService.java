/*
 * Runs a queue of package names. onCommand passes them to the connected instance. next opens each
 * app's details page and sets a 5-second timeout. onAccessibilityEvent clicks the Force stop label
 * and then the confirm label, and confirming records which of the two it is waiting for. Each
 * finished app sends "one" and presses back. An empty queue sends "finish", and an unbind during a
 * run or a missing instance sends "abnormal_finish". The timeout moves on to the next app without
 * sending "one".
 */
package com.ralrobex.spaceplus.app;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.main.viewnew.permit.PermissionGuideWindow;

import java.util.LinkedList;
import java.util.List;

/**
 * The accessibility service behind super boost: it opens each app's details page and presses
 * "Force stop" and the confirmation, telling the boost after each app ("one") and at the end
 * ("finish") through the "spcialboost" broadcast. Once enabled it says so with
 * "intent_open_access_success".
 */
public class MonitorAccessibilityService extends AccessibilityService {
    public static final String ACTION_BOOST = "com.ralrobex.spaceplus.action.spcialboost";
    private static final String SETTINGS = "com.android.settings";
    private static final long STEP_TIMEOUT_MS = 5000;
    /**
     * Set only while the service is connected; onCommand needs it to reach the running service.
     */
    private static MonitorAccessibilityService instance;
    /**
     * Static so a screen can be chosen before the service exists; it is used once and then
     * cleared.
     */
    private static Class<?> returnTarget;
    private final LinkedList<String> queue = new LinkedList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The package now being stopped; null means idle, and accessibility events are then ignored.
     */
    private String current;
    private boolean confirming;
    /**
     * The per-app timeout: it moves to the next app without reporting the current one as stopped.
     */
    private final Runnable skip = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    /** The screen brought back once the user has enabled the service (null: none). */
    public static void setReturnTarget(Class<?> target) {
        returnTarget = target;
    }

    public static void onCommand(String action, List<String> packages) {
        if (instance != null) {
            instance.handle(action, packages);
        } else if ("force_stop".equals(action)) {
            SpaceApplication.getContext().sendBroadcast(new Intent(ACTION_BOOST).putExtra("action", "abnormal_finish"));
        }
    }

    @Override
    protected void onServiceConnected() {
        instance = this;
        PermissionGuideWindow.getInstance(getApplicationContext()).dismiss();
        sendBroadcast(new Intent("intent_open_access_success"));
        if (returnTarget != null) {
            // NEW_TASK is needed to start an activity from a service; CLEAR_TOP with SINGLE_TOP
            // brings an existing instance of the target forward instead of stacking a new one.
            startActivity(new Intent(this, returnTarget).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            returnTarget = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        handler.removeCallbacks(skip);
        queue.clear();
        // A non-null current means a run was under way when the service was unbound.
        if (current != null) {
            current = null;
            sendBroadcast(new Intent(ACTION_BOOST).putExtra("action", "abnormal_finish"));
        }
        return super.onUnbind(intent);
    }

    private void handle(String action, List<String> packages) {
        // A new command replaces any pending queue; any other action, or a null list, ends the run
        // with no broadcast.
        queue.clear();
        if ("force_stop".equals(action) && packages != null) {
            queue.addAll(packages);
            next();
        } else {
            handler.removeCallbacks(skip);
            current = null;
        }
    }

    private void next() {
        handler.removeCallbacks(skip);
        // Each app starts from the Force stop step, not the confirmation.
        confirming = false;
        current = queue.poll();
        if (current == null) {
            sendBroadcast(new Intent(ACTION_BOOST).putExtra("action", "finish"));
            return;
        }
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the details pages from building up in the back
        // stack and in recents.
        startActivity(AppInfoUtils.getAppDetailsIntent(this, current).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        handler.postDelayed(skip, STEP_TIMEOUT_MS);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = current == null ? null : getRootInActiveWindow();
        if (root == null) {
            return;
        }
        // The labels are read from the Settings app's own resources so that they match the device
        // language; the fallbacks are used when they are not found.
        String label = confirming ? settingsText("dlg_ok", getString(android.R.string.ok)) : settingsText("force_stop", "Force stop");
        for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText(label)) {
            // A disabled match is treated as the app being stopped already and is reported as
            // done.
            if (!node.isEnabled()) {
                stopped();
            } else if (node.isClickable() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                if (confirming) {
                    stopped();
                } else {
                    confirming = true;
                }
            } else {
                // A match that is enabled but not clickable, or whose click failed, is skipped in
                // favour of the next match.
                continue;
            }
            // At most one node is acted on per event.
            return;
        }
    }

    private void stopped() {
        // Reported before next(), which overwrites current.
        sendBroadcast(new Intent(ACTION_BOOST).putExtra("action", "one").putExtra("force_stop_package", current));
        performGlobalAction(GLOBAL_ACTION_BACK);
        next();
    }

    /** A label as the system settings show it in the current language. */
    private String settingsText(String name, String fallback) {
        // Any failure, such as the Settings package not being found, gives the fallback.
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS);
            int id = res.getIdentifier(name, "string", SETTINGS);
            return id == 0 ? fallback : res.getString(id);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void onInterrupt() {
    }
}
