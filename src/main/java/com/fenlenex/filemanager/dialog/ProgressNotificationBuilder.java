/*
 * Builds an ongoing progress notification for a file task and uses the task's creation time to
 * link each tap back to FileBrowserActivity. Below API 24, tapping the whole notification opens
 * the activity with "notification" and "turnTime" extras. From API 24 it uses a decorated custom
 * view with two actions: cancel carries "cancel" and "cancelTime", and show-progress carries
 * "showDialog" and "createTime". The returned builder is not built or posted here.
 */
package com.fenlenex.filemanager.dialog;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FileBrowserActivity;

public class ProgressNotificationBuilder {
    private static Context context;

    /**
     * Each request code is the creation time cast to int plus 0, 1 or 2, so the intents for one
     * task do not replace each other under FLAG_UPDATE_CURRENT. For example, time 5000 gives 5000
     * for show, 5001 for cancel and 5002 for the older content intent. The cast keeps only the low
     * 32 bits of the long.
     */
    public static Notification.Builder createNotification(Context c, long createTaskTime) {
        context = c;
        RemoteViews progressNotificationView = new RemoteViews(context.getPackageName(), R.layout.progress_notification);
        Notification.Builder notificationBuilder;
        // DecoratedCustomViewStyle and setCustomContentView need API 24, so older devices get a
        // plain custom content view with no action buttons.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            Intent resultIntent = new Intent(context, FileBrowserActivity.class);
            Bundle resultBundle = new Bundle();
            resultBundle.putBoolean("notification", true);
            resultBundle.putLong("turnTime", createTaskTime);
            resultIntent.putExtras(resultBundle);
            PendingIntent resultContentIntent = PendingIntent.getActivity(context.getApplicationContext(), (int) createTaskTime + 2, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder = new Notification.Builder(context);
            progressNotificationView.setImageViewResource(R.id.noti_icon, R.drawable.files_icon);
            notificationBuilder.setSmallIcon(R.drawable.files_icon);
            notificationBuilder.setContentIntent(resultContentIntent);
            notificationBuilder.setContent(progressNotificationView);
            notificationBuilder.setOngoing(true);
        } else {
            Intent showProgressIntent = new Intent(context, FileBrowserActivity.class);
            Bundle showProgressBundle = new Bundle();
            showProgressBundle.putBoolean("showDialog", true);
            showProgressBundle.putLong("createTime",createTaskTime);
            showProgressIntent.putExtras(showProgressBundle);
            PendingIntent showprogressPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), (int) createTaskTime, showProgressIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent cancelIntent = new Intent(context, FileBrowserActivity.class);
            Bundle cancelButtonBundle = new Bundle();
            cancelButtonBundle.putBoolean("cancel", true);
            cancelButtonBundle.putLong("cancelTime", createTaskTime);
            cancelIntent.putExtras(cancelButtonBundle);
            PendingIntent cancelPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), (int) createTaskTime + 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Both actions pass 0 as the icon resource.
            Notification.Action cancelAction = new Notification.Action.Builder(0,context.getString(R.string.cancel),cancelPendingIntent).build();
            Notification.Action showProgressAction = new Notification.Action.Builder(0,context.getString(R.string.show_n),showprogressPendingIntent).build();
            notificationBuilder = new Notification.Builder(context).setCustomContentView(progressNotificationView).addAction(cancelAction).addAction(showProgressAction)
                    .setStyle(new Notification.DecoratedCustomViewStyle())
                    .setSmallIcon(R.drawable.files_icon).setOngoing(true);
        }
        return notificationBuilder;
    }
}
