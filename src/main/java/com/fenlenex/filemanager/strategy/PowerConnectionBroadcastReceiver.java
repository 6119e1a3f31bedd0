/*
 * On power disconnection, runs the notification checks and then tries the junk dialog, falling
 * back to the antivirus dialog only when the first showDialog call returns null. Connection events
 * and other actions do nothing.
 */
package com.fenlenex.filemanager.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.Dialog.NotifyDialogManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralsadex.framework.log.NLog;

/**
 * 广播监听:充电状态变化
 * 相关触发因素: 插拔电源线、插拔USB
 */
public class PowerConnectionBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        NLog.e("filemanagertest123", "onReceive: PowerConnectionBroadcastReceiver");
        if (intent != null) {
            final String mAction = intent.getAction();
            // Calling equals on the constant tolerates a null action, so no separate empty check
            // is needed.
            if (Intent.ACTION_POWER_DISCONNECTED.equals(mAction)) {
                NotifyHelper.runNotifyChecks();
                if (NotifyDialogManager.getInstance(SpaceApplication.getInstance(), null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_JUNK_OVERDAY) == null) {
                    NotifyDialogManager.getInstance(SpaceApplication.getInstance(), null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_ANTIVIRUS_OVERDAY);
                }
             }
        }
    }
}
