/*
 * Handles taps on and dismissals of notifications, which arrive as broadcasts carrying
 * NotifyAction and NotifyId extras, as NotificationSender builds them. The action "action_cancel"
 * is a dismissal and goes to onNotifyDismissed; any other non-empty action is a tap: it records
 * the click, opens the app, sends analytics and, when data reporting is enabled and not
 * suppressed, reports the click and starts deferred tasks on a background executor. After either
 * path, the notification with that id is cancelled and the status bar panel collapsed. Ids 11 to
 * 18 each reach one config singleton for tap and dismiss bookkeeping; other ids reach none.
 */
package com.ralrobex.spaceplus.notify;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.util.report.EventReporter;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.process.ProcessChecker;
import com.ralrobex.spaceplus.notify.push.appmgt.overday.AppMgtNotifyLimit;
import com.ralrobex.spaceplus.notify.cpu.CpuNotifyConfig;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.screenlock.AppNotifyController;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ClickLogUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;
import extension.helper.task.DeferredTaskRunner;

import java.lang.reflect.Method;

public class MyNotificationReceiver extends BroadcastReceiver {

    public static final String TAG = MyNotificationReceiver.class.getSimpleName();
    /**
     * Set in onReceive just before cancelNotification, which uses it.
     */
    public NotificationManager notificationManager;
    /**
     * Resolved once when the class loads, so SpaceApplication's context must already exist the
     * first time this class is used.
     */
    private static final String packageName = SpaceApplication.getContext().getPackageName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing NotifyId reads as 0, which none of the id branches below match.
            int notifyId = intent.getIntExtra("NotifyId", 0);
            String action = intent.getStringExtra("NotifyAction");
            String reportTitle = intent.getStringExtra("reportTitle");
            String reportType = intent.getStringExtra("reportType");
            String reportValue = intent.getStringExtra("reportValue");
            // Intents without a NotifyAction are ignored entirely, including the cancel and
            // collapse steps.
            if (!TextUtils.isEmpty(action)) {
                if ("action_cancel".equals(action)) {
                    onNotifyDismissed(notifyId);
                } else {
                    ClickLogUtils.recordClick();
                    launchApp(context, notifyId);
                    // Ids 14 and 15 share one event key and 11 to 13 another; ids 16 to 18 report
                    // no event here.
                    if (notifyId == 14 || notifyId == 15) {
                        EventKeys.reportEventWithApp(EventKeys.notificationEnterBoostNum, SpaceApplication.getInstance());
                    } else if (notifyId == 11 ||
                        notifyId == 12 ||
                        notifyId == 13) {
                        EventKeys.reportEventWithApp(EventKeys.notificationEnterJunkfileNum, SpaceApplication.getInstance());
                    }
                    // Each id from 11 to 15 maps to a fixed counter category; for any other id the
                    // category stays null and sendCounter is still called with it.
                    String counterCategory = null;
                    if(notifyId == 11) {
                        counterCategory = "6";
                    } else if(notifyId == 12) {
                        counterCategory = "5";
                    } else if(notifyId == 13) {
                        counterCategory = "3";
                    }else if(notifyId == 14) {
                        counterCategory = "1";
                    }else if(notifyId == 15) {
                        counterCategory = "2";
                    }
                    AnalyticsTracker.getInstance().sendCounter(counterCategory, "2");

                    // Both checks are read at click time; network reporting and deferred tasks run
                    // only when reporting is enabled and not suppressed.
                    if (DataReportManager.getInstance().isReportEnabled()
                            && !DataReportManager.reportSuppressed) {
                        reportNotifyClick();
                        runBackgroundTask();
                    }
                }
                // The manager is fetched on every handled broadcast, for both actions, before
                // cancelling by id.
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                cancelNotification(notifyId);
                collapseStatusBar(context);
            }
        }
    }

    /**
     * Runs off the receiver's thread; init(false) comes before the report, and any exception is
     * swallowed.
     */
    private void reportNotifyClick() {
        // 上报通知栏点击
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataReportManager.getInstance().init(false);
                    EventReporter.getInstance().report("7");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Starts DeferredTaskRunner on the background executor; exceptions there are dropped.
     */
    private void runBackgroundTask() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeferredTaskRunner.start();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Exceptions from cancel are swallowed, including the one thrown when notificationManager has
     * not been set yet.
     */
    public void cancelNotification(int id) {
        try {
            notificationManager.cancel(id);
        } catch (Exception e) {

        }
    }

    /**
     * Collapses the notification panel by reflection on the "statusbar" system service: API 16 and
     * lower call collapse(), later releases call collapsePanels(); any failure is printed and
     * ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            @SuppressLint("WrongConstant") Object statusBarService = context.getSystemService("statusbar");
            Method collapseStatusBar;
            if (Build.VERSION.SDK_INT <= 16) {
                collapseStatusBar = statusBarService.getClass().getMethod("collapse");
            } else {
                collapseStatusBar = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapseStatusBar.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void launchApp(Context context, int notifyId) {
        try {
            // With the process alive, the launch is routed through ModuleDelegate with a bundle
            // holding flags, action and id; otherwise the package's launch intent is started
            // directly.
            boolean isAlive = ProcessChecker.isProcessAlive(context, packageName);
            if (isAlive) {
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "the app process is alive");
                }
                Bundle bundle = new Bundle();
                // CLEAR_TASK together with NEW_TASK replaces the app's existing task with the
                // launched activity.
                bundle.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("action", "com.ralrobex.spaceplus.main.ACTION_NOTIFICATION");
                bundle.putInt("NotiftId", notifyId);
                ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app", 101, bundle, context);
            } else {
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "the app process is dead");
                }
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= 3) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                }
                // NEW_TASK is required here because a receiver's context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ActivityLauncher.startActivity(context, intent);
            }
            // Bookkeeping runs after either launch path, but is skipped when launching threw,
            // since the catch jumps past it.
            onNotifyTapped(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通知被点击
    private void onNotifyTapped(int notifyId) {
        // Each id reaches the same singleton as in onNotifyDismissed, the tap method here pairing
        // with the dismiss method there; id 18 also zeroes the screen-lock not-clicked count.
        if (notifyId == 11) {
            JunkLongTimeConfig.getInstance().resetHoursLaterNotifyFrequency();
        } else if (notifyId == 12) {
            JunkOverSizeConfig.getInstance().clearHoursLaterNotifyFrequency();
        } else if (notifyId == 13) {
            StorageInsufficientConfig.getInstance().resetHoursLaterNotifyFrequency();
        } else if (notifyId == 14) {
            RamInsufficientConfig.getInstance().clearHoursLaterFrequency();
        } else if (notifyId == 15) {
            RamLongTimeConfig.getInstance().clearHoursLaterFrequency();
        } else if (notifyId == 16) {
            AppMgtNotifyLimit.getInstance().onNotifyClicked();
        } else if (notifyId == 17) {
            CpuNotifyConfig.getInstance().clearHoursLaterNotifyFrequency();
        } else if (notifyId == 18) {
            AppNotifyController.getInstance().onNotifyClicked();
            //点击通知后重置锁屏次数
            NotifyParamConfigManager.getInstance().setNotClickedCountForScreenLock(0);
        }
    }


    /**
     * Reached only from an "action_cancel" broadcast, which NotificationSender attaches as the
     * delete intent.
     */
    private void onNotifyDismissed(int notifyId) {
        if (notifyId == 11) {
            JunkLongTimeConfig.getInstance().saveHoursLaterNotifyFrequency();
        } else if (notifyId == 12) {
            JunkOverSizeConfig.getInstance().setHoursLaterNotifyFrequency();
        } else if (notifyId == 13) {
            StorageInsufficientConfig.getInstance().saveHoursLaterNotifyFrequency();
        } else if (notifyId == 14) {
            RamInsufficientConfig.getInstance().saveHoursLaterFrequency();
        } else if (notifyId == 15) {
            RamLongTimeConfig.getInstance().saveHoursLaterFrequency();
        } else if (notifyId == 16) {
            AppMgtNotifyLimit.getInstance().onNotifyCanceled();
        } else if (notifyId == 17) {
            CpuNotifyConfig.getInstance().setHoursLaterNotifyFrequency();
        } else if (notifyId == 18) {
            AppNotifyController.getInstance().onNotifyCanceled();
        }
    }
}
