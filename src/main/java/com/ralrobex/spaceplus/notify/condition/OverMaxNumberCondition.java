/*
 * Caps how many notifications go out per calendar day. isDailyLimitReached compares the stored
 * date string with today's date from TimeUtils. On a new day it writes today's date, zeroes the
 * total and every per-type count in NotifyParamConfigManager, and uses a count of 0. Otherwise it
 * reads the stored total. The count is then compared with a maximum kept in shared preferences.
 */
package com.ralrobex.spaceplus.notify.condition;

import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * Blocks the notification once today's notification count reaches the configured maximum.
 */
public class OverMaxNumberCondition extends BaseNotifyCondition{
    public OverMaxNumberCondition(ChainAction config) {
        super(config);
    }

    @Override
    public boolean checkCondition() {
        if(DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "OverMaxNubmerCon checkCondition");
        }
        //2.dont exceed the max times of one day
        return isDailyLimitReached();
    }

    // have exceed the maximum times of notify today
    private boolean isDailyLimitReached() {
        boolean isReached = false;
        String lastNotifyTime = NotifyParamConfigManager.getInstance().getNotificationTime();
        String currentDate = TimeUtils.getTodayDate();
        // An empty today's date never counts as a new day, so nothing is reset and the stored
        // count is used. The stored date defaults to an empty string, so the first check with a
        // non-empty today's date always resets.
        boolean isOtherDay = !TextUtils.isEmpty(currentDate) && !currentDate.equals(lastNotifyTime);
        int todayNotifyCount = 0;
        if (isOtherDay) {
            // The reset happens inside the check itself, so running this condition is what rolls
            // the per-type counters over at the start of a day.
            NotifyParamConfigManager.getInstance().setNotificationTime(currentDate);
            NotifyParamConfigManager.getInstance().setNotificationCount(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForJunk(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForBoost(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForAppMgt(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForCpu(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForScreenLock(0);
        } else {
            todayNotifyCount = NotifyParamConfigManager.getInstance().getNotificationCount();
        }
        int maxNum = SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_notify_over_max_num", 6);
        // With the default maximum of 6, counts 0 to 5 pass and a count of 6 or more blocks.
        if (todayNotifyCount < maxNum) {
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "OverMaxNubmerCon today count = %s, max count = %s  do  notify", todayNotifyCount, maxNum);
            }

        } else {
            isReached = true;
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "OverMaxNubmerCon interupted, today count = %s, max count = %s  do not  notify", todayNotifyCount, maxNum);
            }
        }
        return isReached;
    }

}
