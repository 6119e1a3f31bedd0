/*
 * Handles two kinds of broadcast. One carries the quick-notify action and extras, which go to
 * QuickActionHandler. Any other broadcast rebuilds the bar notification through
 * QuickNotifyManager. schedule must be called for the periodic refresh to start, and refresh can
 * also be called directly.
 */
package com.ralrobex.spaceplus.notify.quick.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralrobex.spaceplus.notify.quick.settings.QuickActionHandler;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;

/**
 * The quick bar's receiver: a cell tap ("...quick.task.quicknotify", extra_data = item type) runs
 * the item; the periodic alarm that schedule sets redraws the bar (red dots, states).
 */
public class NotifyRefreshTask extends BroadcastReceiver {
    private static final String ACTION_QUICK_NOTIFY = "com.ralrobex.spaceplus.notify.quick.task.quicknotify";

    public static void schedule(Context context) {
        Intent intent = new Intent(context, NotifyRefreshTask.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // calling schedule again replaces the alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. The first run comes half an hour after
        // scheduling, and because the repeat is inexact the system may batch it with other alarms.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, pi);
    }

    public static void refresh(Context context) {
        QuickNotifyManager.getInstance().startNotification(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tap broadcast without extras falls through to a plain refresh.
        if (ACTION_QUICK_NOTIFY.equals(intent.getAction()) && intent.getExtras() != null) {
            QuickActionHandler.handleIntent(intent.getExtras());
        } else {
            refresh(context);
        }
    }
}
