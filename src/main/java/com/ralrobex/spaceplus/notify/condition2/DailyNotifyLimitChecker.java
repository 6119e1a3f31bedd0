/*
 * Decides whether the total daily notification quota is used up, returning true when the limit is
 * reached. On the first call on a new day it stores today's date and zeroes the total counter and
 * the five per-category counters, so those counts start fresh each day.
 */
package com.ralrobex.spaceplus.notify.condition2;

import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralsadex.framework.log.NLog;

public class DailyNotifyLimitChecker {
    public boolean isDailyLimitReached() {
        boolean interupted = false; //判断是否中断


        // 检查跨天重置状态
        String hasNotifyDate = NotifyParamConfigManager.getInstance().getNotificationTime();
        String currentDateStr = TimeUtils.getTodayDate();
        // An empty current date never triggers a reset, so the stored counts stay as they are.
        boolean isResetNotifySigns = !TextUtils.isEmpty(currentDateStr)
                && !currentDateStr.equals(hasNotifyDate);

        // 限制
        int currentCount;
        if (isResetNotifySigns) {
            NotifyParamConfigManager.getInstance().setNotificationTime(currentDateStr);
            NotifyParamConfigManager.getInstance().setNotificationCount(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForJunk(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForBoost(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForAppMgt(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForCpu(0);
            NotifyParamConfigManager.getInstance().setNotificationCountForScreenLock(0);
            currentCount = 0;
        } else {
            currentCount = NotifyParamConfigManager.getInstance().getNotificationCount();
        }

        // The limit defaults to 0 when nothing is stored, and then even a count of 0 is not below
        // it, so every call returns true.
        int maxCount = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_msg_force_display_num", 0);
        // Example: a count of 2 with a limit of 3 returns false; once the count reaches 3 it
        // returns true.
        if (currentCount < maxCount) {
            interupted = false;
            if (DebugUtils.isDebug())
                NLog.d("ABaseNotifyPush", "CloudControlMaxNumber today count = %s, max count = %s  do  notify",
                        currentCount, maxCount);

        } else {
            interupted = true;
            if (DebugUtils.isDebug())
                NLog.d("ABaseNotifyPush", "CloudControlMaxNumber interupted, today count = %s, max count = %s  do not  notify",
                        currentCount, maxCount);
        }
        return interupted;
    }
}
