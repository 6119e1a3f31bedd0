/*
 * Records install analytics from the received intent, then starts SecularService with -1,
 * swallowing any exception from that launch so it does not escape the receiver.
 */
package com.fenlenex.filemanager.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.base.utils.analytics.InstallAnalytics;
import com.fenlenex.filemanager.SecularService;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new InstallAnalytics(context, intent);
        try {
            SecularService.launch(-1);
        }catch (Exception e){
            // 启动后台服务失败时忽略
        }
    }
}
