/*
 * Reacts only to the boot-completed broadcast: it starts SecularService with -1, runs the
 * notification checks, and then walks a fallback chain of up to three dialog types. A null intent,
 * an empty action or any other action does nothing.
 */
package com.fenlenex.filemanager.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.Dialog.NotifyDialogManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.SecularService;

/**
 * 广播监听:开机完成后启动后台服务
 */
public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = AutoStartBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        NLog.e("filemanagertest123", "onReceive: AutoStartBroadcastReceiver");
        if (intent != null) {
            final String mAction = intent.getAction();
            if (!TextUtils.isEmpty(mAction)) {
                // Boot completion is the only action handled, so any other action delivered to
                // this receiver falls through without work.
                if (Intent.ACTION_BOOT_COMPLETED.equals(mAction)) {
                    if (DebugUtils.isDebug()) NLog.i(TAG, " BOOT_COMPLETED StartService");
                    SecularService.launch(-1);
                    NotifyHelper.runNotifyChecks();
                    // 1001 未显示时改为显示 1002，都未显示时显示 1004
                    if (NotifyDialogManager.getInstance(SpaceApplication.getInstance(), null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_JUNK_OVERDAY) == null
                            && NotifyDialogManager.getInstance(SpaceApplication.getInstance(), null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY) == null) {
                        // Reached only when both earlier showDialog calls returned null. Each call
                        // both tries to show its dialog and reports the outcome, so the order of
                        // the two conditions matters, and short-circuiting skips the antivirus
                        // attempt once the junk dialog succeeds.
                        NotifyDialogManager.getInstance(SpaceApplication.getInstance(), null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_DISK_SPACE);
                    }
                }
            }
        }
    }


}
