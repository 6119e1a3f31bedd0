/*
 * Starts the notification checks and removes posted notifications. runNotifyChecks nests five push
 * objects, each passed to the next one's create call with StorageInsufficientPush innermost. It
 * calls start only on the outermost RamLongTimeNotifyPush and then sends two data reports. Each
 * check method starts one push alone with a null argument. Each cancel method looks up the
 * NotificationManager and cancels fixed notification ids, printing and swallowing any exception.
 */
package com.ralrobex.spaceplus.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportHelper;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralrobex.spaceplus.notify.push.appmgt.overday.AppMgtNotifyCondition;
import com.ralrobex.spaceplus.notify.cpu.CpuOverTemperaturePush;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimePush;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizePush;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientPush;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientNotifyPush;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeNotifyPush;

public class NotifyHelper {
    /**
     * Reuses the push base class tag so that this helper's log output shares one tag with the
     * pushes.
     */
    public static final String TAG = BaseNotifyPush.TAG;

    /**
     * Any exception from building or starting the chain is printed and swallowed, and the two
     * reports are then skipped because they follow start inside the same try.
     */
    public static void runNotifyChecks() {
        try {
            //先执行条件链
            RamLongTimeNotifyPush.create(JunkOverSizePush.create(JunkLongTimePush.create(RamInsufficientNotifyPush.create(StorageInsufficientPush.create(null))))).start();
             // Reports are sent once start has returned, with no check of what the chain did.
             DataReportHelper.reportDailyNotifyCount();
             DataReportHelper.reportNotifyState();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void checkScanNotify() {
        // Runs only this push, with null in place of another push, so none of the other checks in
        // runNotifyChecks happen.
        JunkLongTimePush.create(null).start();
    }

    public static void checkJunkNotify() {
        JunkOverSizePush.create(null).start();
    }

    public static void checkStorageNotify() {
        StorageInsufficientPush.create(null).start();
    }

    public static void checkRamInsufficientNotify() {
        RamInsufficientNotifyPush.create(null).start();
    }

    public static void checkRamLongTimeNotify() {
        RamLongTimeNotifyPush.create(null).start();
    }

    public static void checkAppMgtNotify() {
        AppMgtNotifyCondition.create(null).start();
    }

    public static void checkCpuNotify()
    {
        CpuOverTemperaturePush.create(null).start();
    }

    /**
     * Cancels ids 14 and 15 together; getSystemService may return null, and then nothing is
     * cancelled.
     */
    public static void cancelPrimaryNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(14);
                notificationManager.cancel(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same lookup and null guard as cancelPrimaryNotifications, cancelling id 16 only.
     */
    public static void cancelJunkNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void cancelScanNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(17);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void cancelThermalNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(18);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
