/*
 * Starts activities and swaps fragments, and logs start failures instead of throwing them. One
 * overload records a page entry before it starts the page.
 */
package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralsadex.framework.log.NLog;

/**
 * Starts pages as given: the intent's flags are the caller's, none are added here.
 */
public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent) {
        try {
            // A failed start, such as no activity matching the intent, is logged and then dropped,
            // so the caller gets no signal.
            context.startActivity(intent);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    public static void startActivity(Context context, Intent intent, int requestCode) {
        // Only an Activity can receive a result. For any other context the requestCode is dropped
        // and a plain start is done.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }

    /** Records the page's entry, then starts it. */
    public static void startActivity(Context context, Intent intent, String page, String pageEntry, String funEntry, String backKey) {
        // The entry is recorded before the start, so it is recorded even when the start then
        // fails.
        ReportHelper.reportPageEntry(page, pageEntry, funEntry, backKey);
        startActivity(context, intent);
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // This commit is allowed even after the activity's state is saved, so the change may be
        // lost if that state is restored.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
