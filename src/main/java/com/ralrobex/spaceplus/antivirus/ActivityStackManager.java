/*
 * init registers lifecycle callbacks on the application once, after which each created activity is
 * added to the list and removed when destroyed. The other methods search that list by the
 * activity's full class name, and activities created before init are not tracked.
 */
package com.ralrobex.spaceplus.antivirus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, so pages can be found and closed by class name.
 */
public class ActivityStackManager {
    private static final List<Activity> activities = new ArrayList<Activity>();
    /**
     * Guarded by the synchronized init, so repeated calls register the callbacks only once.
     */
    private static boolean registered = false;

    public static synchronized void init() {
        if (registered) {
            return;
        }
        registered = true;
        SpaceApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static boolean isActivityAlive(String className) {
        for (Activity activity : activities) {
            // Compares Class.getName, the fully qualified name, and skips activities that are
            // already finishing.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishActivity(String className) {
        // Iterates over a copy because onActivityDestroyed removes entries from the same list;
        // every matching activity is finished, not just the first.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }
}
