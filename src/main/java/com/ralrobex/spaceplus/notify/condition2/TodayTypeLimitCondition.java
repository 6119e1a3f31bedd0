/*
 * Chain condition that caps how many notifications of a category are shown per day. Types 1 to 3
 * share the junk counter and the limit from JunkOverSizeConfig. Types 4 and 5 share the boost
 * counter and the limit from RamInsufficientConfig. Types 6, 7 and 8 each have their own counter
 * and limit. checkCondition interrupts once the category's count is not below its limit, and
 * recordTypeShown adds one to that count. The counters live in NotifyParamConfigManager, and
 * DailyNotifyLimitChecker zeroes them when the date changes.
 */
package com.ralrobex.spaceplus.notify.condition2;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.push.appmgt.overday.AppMgtNotifyLimit;
import com.ralrobex.spaceplus.notify.cpu.CpuNotifyConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.screenlock.AppNotifyController;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class TodayTypeLimitCondition extends BaseNotifyCondition {
    private final int type;

    public TodayTypeLimitCondition(ChainAction parent, int type) {
        super(parent);
        this.type = type;
    }

    @Override
    public boolean checkCondition() {
        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "TodayHaveShowedThisTypeCon checkCondition");
        }
        return isTypeLimitReached();
    }

    /**
     * Returns true when the count is at or above the limit. Example: with a limit of 2, a count of
     * 1 passes and a count of 2 interrupts; a limit of 0 always interrupts. A type outside 1 to 8
     * falls through every branch and never interrupts.
     */
    private boolean isTypeLimitReached() {
        boolean interupted = false;
        // Types 1, 2 and 3 all read one counter, so showing any one of them uses up quota for the
        // other two.
        if (type == 1
                || type == 2
                || type == 3) {

            // The junk limit comes from JunkOverSizeConfig even for types 1 and 3, whose own
            // configs are not consulted here.
            int maxCount = JunkOverSizeConfig.getInstance()
                    .getTimes();
            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForJunk();
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "TodayHaveShowedThisTypeCon junkCount = %d, maxCount = %d", currentCount, maxCount);
            }
            if (!(currentCount < maxCount)) {
                interupted = true;
                if (DebugUtils.isDebug()) {
                    NLog.e("ABaseNotifyPush", "TodayHaveShowedThisTypeCon YPE_JUNK interupted");
                }
            }
        } else if (type == 4
                || type == 5) {

            // Types 4 and 5 share the boost counter, and both take their limit from
            // RamInsufficientConfig.
            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForBoost();
            int maxCount = RamInsufficientConfig.getInstance()
                    .getTimes();
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "TodayHaveShowedThisTypeCon boostCount = %d, maxCount = %d", currentCount, maxCount);
            }
            if (!(currentCount < maxCount)) {
                interupted = true;
                if (DebugUtils.isDebug()) {
                    NLog.e("ABaseNotifyPush", "TodayHaveShowedThisTypeCon TYPE_BOOST interupted");
                }
            }
        } else if (type == 6) {

            // App management, type 6, uses its own counter with AppMgtNotifyLimit's limit; the CPU
            // and screen-lock branches below follow the same pattern.
            int currentCount = NotifyParamConfigManager
                    .getInstance().getNotificationCountForAppMgt();
            int maxCount = AppMgtNotifyLimit.getInstance().getTimes();
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "TodayHaveShowedThisTypeCon mgmtCount = %d, maxCount = %d", currentCount, maxCount);
            }
            if (!(currentCount < maxCount)) {
                interupted = true;
                if (DebugUtils.isDebug()) {
                    NLog.e("ABaseNotifyPush", "TodayHaveShowedThisTypeCon TYPE_APPMGT_OVER_DAY interupted");
                }
            }
        } else if (type == 7) {
            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForCpu();
            int maxCount = CpuNotifyConfig.getInstance().getTimes();

            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "TodayHaveShowedThisTypeCon cpuCount = %d, maxCount = %d", currentCount, maxCount);
            }
            if (!(currentCount < maxCount)) {
                interupted = true;
                if (DebugUtils.isDebug()) {
                    NLog.e("ABaseNotifyPush", "TodayHaveShowedThisTypeCon TYPE_CPU_OVER_TEMPERATURE interupted");
                }
            }
        } else if (type == 8) {
            // For type 8 the limit comes from AppNotifyController, the same controller whose last
            // notify time FrequencyNotifyCondition and TodayShownNotifyCondition use.
            int maxCount = AppNotifyController.getInstance().getTimes();
            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForScreenLock();
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "TodayHaveShowedThisTypeCon screenLockCount = %d, maxCount = %d", currentCount, maxCount);
            }
            if (!(currentCount < maxCount)) {
                interupted = true;
                if (DebugUtils.isDebug()) {
                    NLog.e("ABaseNotifyPush", "TodayHaveShowedThisTypeCon TYPE_SCREEN_LOCK interupted");
                }
            }
        }
        return interupted;
    }

    /**
     * Increments the category counter chosen the same way as in isTypeLimitReached, so a later
     * check for any type in that category sees the new count. It reads the stored value and writes
     * back one more, with no upper bound. Types outside 1 to 8 change nothing.
     */
    public void recordTypeShown() {
        if (type == 1
                || type == 2
                || type == 3) {

            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForJunk();
            currentCount++;
            NotifyParamConfigManager.getInstance().setNotificationCountForJunk(currentCount);
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "send junk notification  count = %s", currentCount);
            }
        } else if (type == 4
                || type == 5) {

            // This is the same counter that checkCondition compares for types 4 and 5.
            int boostCount = NotifyParamConfigManager
                    .getInstance().getNotificationCountForBoost();
            boostCount++;
            NotifyParamConfigManager.getInstance().setNotificationCountForBoost(boostCount);
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "send boost notification  count = %s", boostCount);
            }
        } else if (type == 6) {

            int currentCount = NotifyParamConfigManager
                    .getInstance().getNotificationCountForAppMgt();
            currentCount++;
            NotifyParamConfigManager.getInstance().setNotificationCountForAppMgt(currentCount);
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "send app mgt notification  count = %s", currentCount);
            }
        } else if (type == 7) {
            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForCpu();
            currentCount++;
            NotifyParamConfigManager.getInstance().setNotificationCountForCpu(currentCount);
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "send cpu  notification  count = %s", currentCount);
            }
        } else if (type == 8) {
            // DailyNotifyLimitChecker zeroes the screen-lock counter along with the others on a
            // new day.
            int currentCount = NotifyParamConfigManager.getInstance().getNotificationCountForScreenLock();
            currentCount++;
            NotifyParamConfigManager.getInstance().setNotificationCountForScreenLock(currentCount);
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "send screen lock  notification  count = %s", currentCount);
            }
        }
    }
}
