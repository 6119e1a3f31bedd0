/*
 * Reacts to screen-on, screen-off and unlock broadcasts. Screen-on alone runs the notification
 * checks, restarts the quick notification and offers at most one of three reminder dialogs. Each
 * of the three events then runs the same refresh when the shared junk_files_time stamp is more
 * than two hours old. The refresh stamps the time, works out a virus count and a junk size, logs
 * both and starts DataProviderService with request_app_config. Because the stamp is shared,
 * whichever event comes first in a window runs the refresh, and the others within the next two
 * hours skip it.
 */
package com.fenlenex.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralrobex.spaceplus.Dialog.NotifyDialogManager;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntivirusIgnoreManager;
import com.ralrobex.spaceplus.base.view.antivirus.AntivirusCounter;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.controller.DataProviderService;
import com.fenlenex.filemanager.JunkHelper;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;

import java.util.List;

public class CleanScreenReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The -1 default covers a first run: the current time minus -1 is always past the
            // window, so the first event runs the refresh.
            long junkFilesTime = SharedPreferenceUtils.getJunkFilesTime(context, "junk_files_time", -1);
            // Set to 1 when more than 7,200,000 ms (2*60*60*1000) have passed. For example, a
            // stamp three hours old gives 10,800,000 ms and makes the refresh due.
            int scanDue = 0;
            // scan at most once every two hours
            if (System.currentTimeMillis()-junkFilesTime> 2*60*60*1000) {
                scanDue = 1;
            }
            String action = intent.getAction();
            // The action is compared against the constants with equals, so an intent with no
            // action or any other action falls through every branch and does nothing.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                NotifyHelper.runNotifyChecks();
                QuickNotifyManager.getInstance().startNotification(context, true);

                // The second dialog id is requested only when the first showDialog call returns
                // null, the disk-space one (1004) only when neither was shown.
                if(NotifyDialogManager.getInstance(SpaceApplication.getAppContext(),null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_JUNK_OVERDAY) == null
                        && NotifyDialogManager.getInstance(SpaceApplication.getAppContext(),null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY) == null){
                    NotifyDialogManager.getInstance(SpaceApplication.getAppContext(),null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_DISK_SPACE);
                }

                if (scanDue != 0) {
                    try {
                        // The stamp is written before the work, so even if a later step throws,
                        // the next refresh still waits two hours.
                        SharedPreferenceUtils.setJunkFilesTime(context, "junk_files_time", System.currentTimeMillis());
                        int virusCount = AntivirusCounter.getVirusCount();
                        // A count of -1 or 0 from the counter both lead to a recount: scan results
                        // minus ignored entries. For example, 5 results with 2 ignored give 3.
                        if (virusCount == -1||virusCount==0) {
                            int ignoreSize = 0;
                            List ignoreList= AntivirusIgnoreManager.getInstance().getIgnoreList();
                            Log.e("filemanager_antivirus","ignoreList :"+ignoreList);
                            // A null ignore list counts as nothing ignored.
                            if(ignoreList!=null){
                                ignoreSize = ignoreList.size();
                            }
                            virusCount = AntiVirusManager.instance.getScanResults().size() - ignoreSize;
                        }
                        // The subtraction can go below zero; the log clamps it to 0, but
                        // virusCount itself keeps the negative value.
                        NLog.e("filemanagertest_adsdk", "已经预扫描了病毒 :virusCount :" + (virusCount < 0 ? 0 : virusCount));
                        long junkSize = 0;
                        Bundle bundle = new Bundle();
                        bundle.putInt("junkSizeType", 1);
                        // The junk module is asked with request code 10000 and junkSizeType 1, and
                        // its reply bundle replaces the request. A null reply would throw at
                        // getLong and end in the catch below.
                        bundle = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, bundle);
                        // Bundle.getLong gives 0 for a missing key, so a reply without junkSize
                        // also falls back to JunkHelper.
                        junkSize = bundle.getLong("junkSize");
                        if (junkSize == 0) {
                            junkSize = JunkHelper.getJunkSize();
                            NLog.e("filemanagertest_adsdk", "junkSize == 0,junkSize :" + junkSize);
                        }
                        NLog.e("filemanagertest_adsdk", "junkSize :" + junkSize);
                        DataProviderService.startWithAction(context.getApplicationContext(), "request_app_config");
                    }catch (Exception e){
                        Log.e("cleanScreenReceiver","出错了",e);
                    }
                }
                NLog.e("filemanagertest_adsdk", "开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Runs the same refresh as screen-on, without the notification or dialog steps.
                if (scanDue != 0) {
                    try {
                        SharedPreferenceUtils.setJunkFilesTime(context, "junk_files_time", System.currentTimeMillis());
                        int virusCount = AntivirusCounter.getVirusCount();
                        if (virusCount == -1||virusCount==0) {
                            int ignoreSize = 0;
                            List ignoreList= AntivirusIgnoreManager.getInstance().getIgnoreList();
                            Log.e("filemanager_antivirus","ignoreList :"+ignoreList);
                            if(ignoreList!=null){
                                ignoreSize = ignoreList.size();
                            }
                            virusCount = AntiVirusManager.instance.getScanResults().size() - ignoreSize;
                        }
                        NLog.e("filemanagertest_adsdk", "已经预扫描了病毒 :virusCount :" + (virusCount < 0 ? 0 : virusCount));
                        long junkSize = 0;
                        Bundle bundle = new Bundle();
                        bundle.putInt("junkSizeType", 1);
                        bundle = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, bundle);
                        junkSize = bundle.getLong("junkSize");
                        if (junkSize == 0) {
                            junkSize = JunkHelper.getJunkSize();
                            NLog.e("filemanagertest_adsdk", "junkSize == 0,junkSize :" + junkSize);
                        }
                        NLog.e("filemanagertest_adsdk", "junkSize :" + junkSize);
                        DataProviderService.startWithAction(context.getApplicationContext(), "request_app_config");
                    }catch (Exception e){
                        Log.e("cleanScreenReceiver","出错了",e);
                    }
                }
                NLog.e("filemanagertest_adsdk", "灭屏");
            }else if(Intent.ACTION_USER_PRESENT.equals(action)){
                // Unlock runs the same refresh as the other two events, gated by the same stamp.
                if (scanDue != 0) {
                    try {
                        SharedPreferenceUtils.setJunkFilesTime(context, "junk_files_time", System.currentTimeMillis());
                        int virusCount = AntivirusCounter.getVirusCount();
                        if (virusCount == -1||virusCount==0) {
                            int ignoreSize = 0;
                            List ignoreList= AntivirusIgnoreManager.getInstance().getIgnoreList();
                            Log.e("filemanager_antivirus","ignoreList :"+ignoreList);
                            if(ignoreList!=null){
                                ignoreSize = ignoreList.size();
                            }
                            virusCount = AntiVirusManager.instance.getScanResults().size() - ignoreSize;
                        }
                        NLog.e("filemanagertest_adsdk", "已经预扫描了病毒 :virusCount :" + (virusCount < 0 ? 0 : virusCount));
                        long junkSize = 0;
                        Bundle bundle = new Bundle();
                        bundle.putInt("junkSizeType", 1);
                        bundle = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, bundle);
                        junkSize = bundle.getLong("junkSize");
                        if (junkSize == 0) {
                            junkSize = JunkHelper.getJunkSize();
                            NLog.e("filemanagertest_adsdk", "junkSize == 0,junkSize :" + junkSize);
                        }
                        NLog.e("filemanagertest_adsdk", "junkSize :" + junkSize);
                        DataProviderService.startWithAction(context.getApplicationContext(), "request_app_config");
                    }catch (Exception e){
                        Log.e("cleanScreenReceiver","出错了",e);
                    }
                }
                NLog.e("filemanagertest_adsdk", "解锁");
            }
        }
    }
}
