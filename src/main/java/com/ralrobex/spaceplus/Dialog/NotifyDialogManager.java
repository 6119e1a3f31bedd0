/*
 * Decides whether a notify popup may appear and, if it may, starts the matching dialog activity as
 * a new task from the application context. showDialog switches on the type id, and each branch
 * first reads a preference switch that defaults to on. For junk and antivirus it then compares the
 * time since the last clean or scan against a day threshold and asks checkInterval whether a
 * recent show holds the popup back. For disk space it asks the notification module, and for
 * install and security risk it needs a package name.
 */
package com.ralrobex.spaceplus.Dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralsadex.framework.log.NLog;

public class NotifyDialogManager {
    private Context context;
    private static volatile NotifyDialogManager instance = null;

    /**
     * Milliseconds since the last junk clean. checkJunkOvertime writes it, and the code right
     * after reads it to fill the overtime extra. It is 0 until the first check.
     */
    private long junkIntervalMs = 0;
    /**
     * Milliseconds since the stored antivirus click time, set by checkAntivirusOvertime and read
     * for the antivirus overtime extra.
     */
    private long antivirusIntervalMs = 0;
    /**
     * Package name from the latest getInstance call. Install and security-risk dialogs are skipped
     * while it is null.
     */
    private String packageName = null;

    /**
     * Type ids passed to showDialog, and passed to the app module as NotiftId by the dialog
     * activities. Any other value makes showDialog throw.
     */
    public static final int NOTIFY_DIALOG_TYPE_JUNK_OVERDAY = 1001;//垃圾清理超过多少天没有清理
    public static final int NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY = 1002;//病毒查杀超过多少天没有清理
    public static final int NOTIFY_DIALOG_TYPE_APP_UNINSTALLED = 1003;//应用被卸载
    public static final int NOTIFY_DIALOG_TYPE_DISK_SPACE = 1004;//磁盘空间满
    public static final int NOTIFY_DIALOG_TYPE_APP_INSTALLED = 1005;//应用安装
    public static final int NOTIFY_DIALOG_TYPE_APP_SECURITY_RISK = 1006;//应用安全风险

    /**
     * An object created directly here is separate from the shared instance that getInstance
     * returns.
     */
    public NotifyDialogManager(Context ctx,String packagename){
        this.context = ctx;
        this.packageName = packagename;
    }

    /**
     * Only the first call's context is kept. Each call's package name is the one the install and
     * security-risk dialogs name.
     */
    public static NotifyDialogManager getInstance(Context ctx,String packagename) {
        // Uses double-checked locking on the class, with instance declared volatile, so only one
        // object is built even when threads race on first use.
        if(instance == null) {
            synchronized(NotifyDialogManager.class) {
                if(instance == null) {
                    instance = new NotifyDialogManager(ctx,packagename);
                }
            }
        }
        instance.packageName = packagename;
        return instance;
    }

    /**
     * Returns this only when the junk or antivirus dialog was started. Every other outcome returns
     * null, including a started uninstall, disk-space, install or risk dialog. An unknown type
     * throws RuntimeException.
     */
    public NotifyDialogManager showDialog(int notifyDialogType) {
        switch (notifyDialogType) {
            case NOTIFY_DIALOG_TYPE_JUNK_OVERDAY:

                // In debug builds the log line itself runs checkJunkOvertime and checkInterval.
                // The module is therefore queried once more, and junkIntervalMs is already set
                // before the real check.
                if (DebugUtils.isDebug()) {
                    Log.e("NotifyDialog", "TYPE_JUNK_OVER_DAY: isOpen :"
                            + (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_junkfile_open", 1) == 1)
                            + "--- checkJunkOvertime : " + checkJunkOvertime()
                            + "--- checkInterval" + (!checkInterval(notifyDialogType)));
                }
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_junkfile_open",1) == 1) {
                    // The order matters here: checkJunkOvertime sets junkIntervalMs before the
                    // extra below is built from it.
                    if (checkJunkOvertime() && !checkInterval(notifyDialogType)) {
                        Log.e("NotifyDialog", "checkJunkOvertime :  > 3 days and today not show");
                        Intent intent = new Intent(SpaceApplication.getContext(), JunkOvertimeActivity.class);
                        // Computes whole days by integer division; for example, 561,600,000 ms
                        // (six and a half days) gives "6".
                        intent.putExtra("overtime",String.valueOf((int) (junkIntervalMs/(1000*60*60*24))));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpaceApplication.getContext().startActivity(intent);
                        return this;
                    }
                }
                break;
            case NOTIFY_DIALOG_TYPE_APP_UNINSTALLED:

                if (DebugUtils.isDebug()) {
                    Log.e("NotifyDialog", "TYPE_APP_UNINSTALLED : isOpen "
                            + (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_install_and_uninstall_open",1) == 1));
                }

                // Uninstall has no timing check, so the install-and-uninstall switch alone
                // decides.
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_install_and_uninstall_open", 1) == 1) {
                    Log.e("NotifyDialog", "TYPE_APP_UNINSTALLED");
                    Intent intent1 = new Intent(SpaceApplication.getContext(), AppUninstalledActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SpaceApplication.getContext().startActivity(intent1);
                }
                break;
            case NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY:

                if (DebugUtils.isDebug()) {
                    Log.e("NotifyDialog", "TYPE_ANTIVIRUS_OVER_DAY : isOpen :"
                            + (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_antivirus_open",1) == 1)
                            + "---checkAntivirusOvertime : " + checkAntivirusOvertime()
                            + "---checkInterval : " + (!checkInterval(notifyDialogType)));
                }
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_antivirus_open", 1) == 1) {
                    // With the default of 5 days, the first check ever stores the current time as
                    // the click time. The interval is then about 0, and nothing shows until five
                    // days later.
                    if (checkAntivirusOvertime()  && !checkInterval(notifyDialogType)) {
                        Log.e("NotifyDialog", "checkAntivirusOvertime : > 3 days and today not show");
                        Intent intent1 = new Intent(SpaceApplication.getContext(), AntivirusOvertimeActivity.class);
                        intent1.putExtra("overtime",String.valueOf((int) (antivirusIntervalMs/(1000*60*60*24))));
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpaceApplication.getContext().startActivity(intent1);
                        return this;
                    }
                }
                break;
            case NOTIFY_DIALOG_TYPE_DISK_SPACE:

                if (DebugUtils.isDebug()) {
                    Log.e("NotifyDialog", "TYPE_APP_UNINSTALLED : isOpen "
                            + (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_junkfile_open",1) == 1) + "---checkDiskSpace : " + checkDiskSpace());
                }

                // Disk space is gated by the junk-popup switch, not a switch of its own, and after
                // that only by the notification module's answer.
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_junkfile_open", 1) == 1) {
                    if (checkDiskSpace()) {
                        Log.e("NotifyDialog", "TYPE_DISK_SPACE");
                        Intent intent2 = new Intent(SpaceApplication.getContext(), DiskSpaceActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpaceApplication.getContext().startActivity(intent2);
                    }
                }
                break;
            case NOTIFY_DIALOG_TYPE_APP_INSTALLED:

                if (DebugUtils.isDebug()) {
                    Log.e("NotifyDialog", "TYPE_APP_INSTALLED : isOpen "
                            + (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_install_and_uninstall_open",1) == 1) + "--- mPackageName : " + packageName);
                }
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_install_and_uninstall_open", 1) == 1) {
                    // A null package name passed to getInstance skips the dialog without an error.
                    if (packageName != null) {
                        Log.e("NotifyDialog", "TYPE_APP_INSTALLED --mPackageName :" + packageName);
                        Intent intent3 = new Intent(SpaceApplication.getContext(), AppInstalledActivity.class);
                        intent3.putExtra("packagename", packageName);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpaceApplication.getContext().startActivity(intent3);
                    }
                }
                break;
            case NOTIFY_DIALOG_TYPE_APP_SECURITY_RISK:

                if (DebugUtils.isDebug()) {
                    Log.e("NotifyDialog", "TYPE_APP_SECURITY_RISK: isOpen :"
                            + (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_install_and_uninstall_open",1) == 1)
                            + "--- mPackageName : " + packageName);
                }

                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_install_and_uninstall_open", 1) == 1) {
                    if (packageName != null) {
                        Log.e("NotifyDialog", "TYPE_APP_SECURITY_RISK --mPackageName :" + packageName);
                        Intent intent3 = new Intent(SpaceApplication.getContext(), AppSecurityRiskActivity.class);
                        intent3.putExtra("packagename", packageName);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpaceApplication.getContext().startActivity(intent3);
                    }
                }
                break;
            default:
                // Only the six type ids above are accepted.
                throw new RuntimeException("build type error");
        }
        return null;
    }

    /**
     * With the default of 5 days the threshold is 432,000,000 ms, and the 24L keeps the product a
     * long. The last clean time comes from the notification module and is 0 if that call fails.
     * The interval is then the whole current time, so the check passes.
     */
    private boolean checkJunkOvertime(){
        int days = SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_junkfile_durtion", 5);
        long duration = days*24L*60*60*1000;
        long lastCleanTime = queryNotificationTime();
        junkIntervalMs = System.currentTimeMillis() - lastCleanTime;
        return (junkIntervalMs) > duration;
    }

    /**
     * Works the same way as checkJunkOvertime, using its own day key with a default of 5. The last
     * scan time comes from preferences through getAntivirusClickTime.
     */
    private boolean checkAntivirusOvertime(){
        int days = SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_antivirus_durtion", 5);
        long duration = days*24L*60*60*1000;
        long lastScanTime = getAntivirusClickTime();
        antivirusIntervalMs = System.currentTimeMillis() - lastScanTime;
        return antivirusIntervalMs > duration;
    }

    /**
     * Asks the notification module, with command 52, for a boolean under "result". A null bundle,
     * a missing key or a DelegateException all give false.
     */
    private boolean checkDiskSpace(){
        boolean result = false;
        try {
            Bundle bundle = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.notification", 52, null);
            if (bundle != null && bundle.containsKey("result")) {
                result = bundle.getBoolean("result");
            }
        } catch (DelegateException e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * @return 是否拦截弹窗，true：不弹，false：可以弹
     */
    private boolean checkInterval(int notifyDialogType){
        boolean result = true;
        if(notifyDialogType == NOTIFY_DIALOG_TYPE_JUNK_OVERDAY){
            int junkTemp = SharedPrefsUtils.getJunkScanInterval();
            if (DebugUtils.isDebug()) {
                Log.e("NotifyDialog", "checkInterval: junkTemp" + junkTemp);
            }
            // With the default of 3, a counter of 2 passes 2 <= 2 and uses the same-day rule,
            // while a counter of 3 fails it and uses checkShowInterval.
            if (junkTemp <= SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_junkfile_continue_durtion", 3) - 1) {
                result = todayHasShown(notifyDialogType);
            } else {
                result = checkShowInterval(notifyDialogType);
            }
        }else if(notifyDialogType == NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY){
            int antivirusTemp = SharedPrefsUtils.getAntivirusScanInterval();
            if (DebugUtils.isDebug()) {
                Log.e("NotifyDialog", "checkInterval: antivirusTemp" + antivirusTemp);
            }
            if (antivirusTemp <= SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_popup_junkfile_continue_durtion", 3) - 1) {
                result = todayHasShown(notifyDialogType);
            } else {
                result = checkShowInterval(notifyDialogType);
            }
        }
        return result;
    }

    /**
     * True only if the stored show time lies strictly between today's start and end, as given by
     * CloudControlManager. The default -1, meaning never shown, gives false.
     */
    private boolean todayHasShown(int notifyDialogType){
        long firstShowTime = -1;
        if(notifyDialogType == NOTIFY_DIALOG_TYPE_JUNK_OVERDAY){
            firstShowTime = SharedPrefsUtils.getTertiaryLong("notify_dialog_junk_over_day",-1);
        }else if(notifyDialogType == NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY){
            firstShowTime = SharedPrefsUtils.getQuaternaryLong("notify_dialog_antivirus_over_day",-1);
        }
        boolean result = firstShowTime > CloudControlManager.getTodayStart() && firstShowTime < CloudControlManager.getTodayEnd();
        if (DebugUtils.isDebug()) {
            NLog.e("NotifyDialog", "TodayHaveShowedThisCon interupt : " + result);
        }
        return result;

    }

    /**
     * Blocks the popup while no more than the interval days (default 10, or 864,000,000 ms) have
     * passed since the stored show time. With the default -1, the difference is the current time
     * plus one, which is far over the limit, so a type that was never shown is not blocked.
     */
    private boolean checkShowInterval(int notifyDialogType){
        long firstShowTime = -1;
        if(notifyDialogType == NOTIFY_DIALOG_TYPE_JUNK_OVERDAY){
            firstShowTime = SharedPrefsUtils.getTertiaryLong("notify_dialog_junk_over_day",-1);
        }else if(notifyDialogType == NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY){
            firstShowTime = SharedPrefsUtils.getQuaternaryLong("notify_dialog_antivirus_over_day",-1);
        }
        boolean result = (System.currentTimeMillis() - firstShowTime) <=
                (SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_popup_junkfile_interval_duration", 10))*24L*60*60*1000;

        if (DebugUtils.isDebug()) {
            NLog.e("NotifyDialog", "checkShowInterval interupt : " + result);
        }
        return result;
    }

    /**
     *  记录通知栏弹出窗口的弹出时间
     */
    public static void recordShown(int notifyDialogType){
        if(notifyDialogType == NOTIFY_DIALOG_TYPE_JUNK_OVERDAY){
            SharedPrefsUtils.putTertiaryLong("notify_dialog_junk_over_day", System.currentTimeMillis());
        }else if(notifyDialogType == NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY){
            SharedPrefsUtils.putQuaternaryLong("notify_dialog_antivirus_over_day",System.currentTimeMillis());
        }
    }

    // 查询上一次清理的时间
    private static long queryNotificationTime(){
        // Defaults to 0 when the module call (command 51) throws or returns no "result".
        long lastCleanTime = 0;
        try {
            Bundle bundle = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.notification", 51, null);
            if (bundle != null && bundle.containsKey("result")) {
                lastCleanTime = bundle.getLong("result");
            }
        } catch (DelegateException e) {
          if (DebugUtils.isDebug()) {
              NLog.printStackTrace(e);
          }
        }
        return lastCleanTime;
    }

    private static final String KEY_CLICK_ANTIVIRUS_TIME = "filemanager_antivirus_clicktime";
    private long getAntivirusClickTime(){
        // When nothing is stored yet, the first read saves the current time and returns it, so the
        // antivirus wait starts from that first check.
        long scanTime = SharedPrefsUtils.getDefaultLong(KEY_CLICK_ANTIVIRUS_TIME,-1);
        if(scanTime == -1){
            SharedPrefsUtils.putDefaultLong(KEY_CLICK_ANTIVIRUS_TIME,System.currentTimeMillis());
            scanTime = System.currentTimeMillis();
        }
        return scanTime;
    }
}
