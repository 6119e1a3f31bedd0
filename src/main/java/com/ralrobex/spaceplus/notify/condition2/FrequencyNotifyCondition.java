/*
 * Chain condition that interrupts when a notification of the given type was shown too recently. It
 * reads the type's last notify time from that type's config singleton and takes the required gap
 * from a stored minutes value. When the type's stored hours-later value is positive, that value
 * replaces the gap. isTooSoon then compares the elapsed time against the gap. The last notify
 * times it reads are the ones TodayShownNotifyCondition.markShown writes for the same type
 * numbers.
 */
package com.ralrobex.spaceplus.notify.condition2;

import android.content.Context;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.push.appmgt.overday.AppMgtNotifyLimit;
import com.ralrobex.spaceplus.notify.cpu.CpuNotifyConfig;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig;
import com.ralrobex.spaceplus.notify.push.screenlock.AppNotifyController;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class FrequencyNotifyCondition extends BaseNotifyCondition {
    /**
     * Indexed by type number; slot 0 is null because types start at 1, and slots 1 to 8 line up
     * with the branches in checkCondition.
     */
    private static final String[] HOURS_LATER_KEYS = {null, "TYPE_OVER_DAY_HOURSE_LATER",
            "TYPE_OVER_SIZE_HOURSE_LATER", "TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER",
            "TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER", "TYPE_RAM_INSUFFICIENT_HOURSE_LATER",
            "TYPE_APPMGT_OVER_DAY_HOURSE_LATER", "TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER",
            "TYPE_SCREEN_LOCK_HOURSE_LATER"};
    private final int type;

    public FrequencyNotifyCondition(ChainAction parent, int type) {
        super(parent);
        this.type = type;
    }

    @Override
    public boolean checkCondition() {
        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "NotififyFrequencyCon checkCondition");
        }
        // Defaults to now, so a type outside 1 to 8 has zero elapsed time and is held back
        // whenever the gap is positive.
        long lastNotifyTime = System.currentTimeMillis();
        // The stored value is in minutes; the default of 1440 gives 86,400,000 ms, which is one
        // day.
        long standardTime = 60000 * SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_notify_frequency", 1440);
        if (type == 1) {//上次通知
            lastNotifyTime = JunkLongTimeConfig.getInstance()
                    .getLastNotifyTime();
        } else if (type == 2) { //上次通知
            lastNotifyTime = JunkOverSizeConfig.getInstance()
                    .getLastNotifyTime();
        } else if (type == 3) {//上次通知
            lastNotifyTime = StorageInsufficientConfig
                    .getInstance().getLastNotifyTime();
        } else if (type == 4) {//上次通知
            lastNotifyTime = RamLongTimeConfig.getInstance()
                    .getLastNotifyTime();
        } else if (type == 5) {//上次通知
            lastNotifyTime = RamInsufficientConfig.getInstance().getLastNotifyTime();
        } else if (type == 6) {
            lastNotifyTime = AppMgtNotifyLimit.getInstance().getLastNotifyTime();
        } else if (type == 7) {
            lastNotifyTime = CpuNotifyConfig.getInstance().getLastNotifyTime();
        } else if (type == 8) {
            lastNotifyTime = AppNotifyController.getInstance().getLastNotifyTime();
            // For type 8 the not-clicked count and type are only logged and do not change the
            // result.
            NotifyParamConfigManager configManager = NotifyParamConfigManager.getInstance();
            int notClickCount = configManager.getNotClickedCountForScreenLock();
            int notClickType = configManager.getNotClickedTypeForScreenLock();
            if (DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush", "ScreenLockPush count = %s, type = %s, interval = %s 小时 ",
                        notClickCount, notClickType, (standardTime / (1000 * 60 * 60)));
            }
        }
        // After a dismissal the type waits its stored "hours later" instead (the types' configs
        // keep it in the notice-bar preferences); a tap clears it to -1.
        if (type >= 1 && type < HOURS_LATER_KEYS.length) {
            int hoursLater = SpaceApplication.getContext().getSharedPreferences("cloud_contrl_common", Context.MODE_PRIVATE)
                    .getInt(HOURS_LATER_KEYS[type], -1);
            // Only a positive value overrides the gap; the -1 default, 0 or a negative value keep
            // the minutes-based gap. Example: 6 gives 21,600,000 ms.
            if (hoursLater > 0) {
                standardTime = hoursLater * 3600000L;
            }
        }

        return isTooSoon(lastNotifyTime, standardTime);
    }

    /**
     * Returns true, which interrupts the chain, when less than standardTime has passed since
     * lastNotifyTime. Example: with a 24-hour gap, a showing 5 hours ago gives true and one 25
     * hours ago gives false. A lastNotifyTime in the future makes the elapsed time negative, so it
     * also gives true.
     */
    public boolean isTooSoon(long lastNotifyTime, long standardTime) {
        boolean interupted = false;
        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "NotififyFrequencyCon  interval = %s 小时, server interval = %s 小时",
                    ((System.currentTimeMillis() - lastNotifyTime) / (1000 * 60 * 60)), standardTime
                            / (1000 * 60 * 60));
        }
        if (!(System.currentTimeMillis() - lastNotifyTime < standardTime)) {
            interupted = false;
        } else {
            interupted = true;
            if (DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "NotififyFrequencyCon interupted");
            }
        }
        return interupted;
    }
}
