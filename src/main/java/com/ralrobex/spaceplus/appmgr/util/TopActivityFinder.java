/*
 * Finds the package currently in the foreground. On API 21 and later it reads usage events from
 * the last ten minutes, which needs usage access. On older versions it takes the top running task.
 * getForegroundPackage turns every miss or failure into an empty string.
 */
package com.ralrobex.spaceplus.appmgr.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsHelper;

import java.util.List;

public class TopActivityFinder {
    /**
     * Look-back window in minutes: 1000 * 60 * 10 gives 600000 ms.
     */
    private static final long TIMEOUT = 10;

    public TopActivityFinder() {
    }

    public String getForegroundPackage(Context ctx) {
        String pkg;
        if (Build.VERSION.SDK_INT >= 21) {
            pkg = getTopPackageFromUsageStats(ctx);
        } else {
            pkg = getTopPackageLegacy(ctx);
        }
        return pkg == null ? "" : pkg;
    }

    private String getTopPackageLegacy(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> task = null;
        try {
            // Asks for only the newest task. A SecurityException, any other Exception or any Error
            // leaves the list null, so the method returns null.
            task = activityManager.getRunningTasks(1);
        } catch (SecurityException e) {

        } catch (Exception | Error e) {
        }
        if (task != null && task.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = task.get(0);
            if (taskInfo != null && taskInfo.topActivity != null) {
                return taskInfo.topActivity.getPackageName();
            }
        }
        return null;
    }

    private String getTopPackageFromUsageStats(Context ctx) {
        // Without usage access, no events are queried.
        if (UsageStatsHelper.hasUsageStatsPermission() == false) {
            return null;
        }
        long now = System.currentTimeMillis();
        ComponentName last = UsageStatsHelper.findLastActivity(now - 1000 * 60 * TIMEOUT, now);
        if (last != null) {
            return last.getPackageName();
        }
        return null;
    }

}
