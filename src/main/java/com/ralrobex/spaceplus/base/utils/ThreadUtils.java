package com.ralrobex.spaceplus.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ralsadex.framework.log.NLog;

/**
 * Starting other apps' screens (store page, mail) and posting work to the main thread.
 */
public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    public static void post(Context context, Runnable task) {
        new Handler(context.getMainLooper()).post(task);
    }

    /** Starts the intent; false when no app handles it. */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            NLog.e(TAG, e);
            return false;
        }
    }

    /** The package's store page; para is appended to the query (e.g. "&referrer=..."). */
    public static void openGooglePlay(Context context, String packageName, String para) {
        String query = "details?id=" + packageName + (para == null ? "" : para);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!startActivity(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + query));
            startActivity(context, intent);
        }
    }

    /** Opens this app's store page to rate it. */
    public static void handleRateClick(Context context) {
        openGooglePlay(context, context.getPackageName(), null);
    }

    /** Opens a mail app with a feedback message about this app. */
    public static void startFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        startActivity(activity, Intent.createChooser(intent, null));
    }
}
