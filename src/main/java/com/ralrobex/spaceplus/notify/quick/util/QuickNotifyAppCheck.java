package com.ralrobex.spaceplus.notify.quick.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether a package has a running process.
 */
public class QuickNotifyAppCheck {

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
