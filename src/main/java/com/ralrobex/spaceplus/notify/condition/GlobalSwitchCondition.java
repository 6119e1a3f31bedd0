package com.ralrobex.spaceplus.notify.condition;

import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.DailyNotifyLimitChecker;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * Always lets the notification through while the user's notification switch is on. Otherwise it
 * blocks only if the daily limit checker reports the cloud's forced displays used up.
 */
public class GlobalSwitchCondition extends BaseNotifyCondition {
    int type;
    public GlobalSwitchCondition(ChainAction config,int type) {
        super(config);
        this.type = type;
    }

    @Override
    public boolean checkCondition() {
        if(DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition");
        }
        // The type only picks the debug log line and does not change the result. Values outside 1
        // to 8 log nothing extra.
        if(type == 1) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_JUNK_OVER_DAY");
            }
        }else if(type == 2) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_JUNK_OVER_SIZE");
            }
        }else if(type == 3) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_JUNK_STORAGE_UNSUFFICIENT");
            }
        }else if(type == 4) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_BOOST_OVER_DAY");
            }
        }else if(type == 5) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_BOOST_UNSUFFICIENT");
            }
        }else if(type == 6) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_APPMGT_OVER_DAY");
            }
        } else if (type == 7) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_CPU_OVER_TEMPERATURE");
            }
        } else if (type == 8) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "GlobalSwitchCon checkCondition TYPE_SCREEN_LOCK");
            }
        }
        // Starts as blocked so that the daily limit check decides every switched-off case.
        boolean isInterrupt = true;
        if (AppStateManager.getInstance().isNotificationEnabled()) {
            isInterrupt = false;
        }
        //dailylimit control
        if(isInterrupt){
            if(DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "GlobalSwitchCon interrupted");
            }
            // Replaces the flag, so a switched-off check with the limit not reached still returns
            // false.
            isInterrupt = new DailyNotifyLimitChecker().isDailyLimitReached();
        }
        return isInterrupt;
    }
}
