/*
 * Walks ActivityManager's running-process list and looks for an exact name match. It answers false
 * when the service is missing, when the list is null, or when no process matches.
 */
package com.ralrobex.spaceplus.notify.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether a process of the given name is running.
 */
public class ProcessChecker {

    public static boolean isProcessAlive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // processName is the receiver of equals, so it must be non-null. The match is
                // case-sensitive and must cover the whole name.
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
