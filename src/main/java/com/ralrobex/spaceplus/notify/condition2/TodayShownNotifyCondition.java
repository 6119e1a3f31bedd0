/*
 * Records that a notification of a given type was just shown, without ever holding back the chain.
 * markShown stores the current time as the type's last notify time in the same per-type config
 * singletons that FrequencyNotifyCondition reads. The next frequency check for that type therefore
 * measures from this moment.
 */
package com.ralrobex.spaceplus.notify.condition2;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.push.appmgt.overday.AppMgtNotifyLimit;
import com.ralrobex.spaceplus.notify.cpu.CpuNotifyConfig;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig;
import com.ralrobex.spaceplus.notify.push.screenlock.AppNotifyController;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class TodayShownNotifyCondition extends BaseNotifyCondition {
    private final int type;

    public TodayShownNotifyCondition(ChainAction parent, int type) {
        super(parent);
        this.type = type;
    }

    @Override
    public boolean checkCondition() {
        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "TodayHaveShowedThisCon checkCondition");
        }
        // Always false, so placing this condition in a chain never interrupts it, whatever the
        // type.
        return false;
    }


    /**
     * Type numbers match those in FrequencyNotifyCondition; for example, type 3 writes
     * StorageInsufficientConfig, which that class reads for type 3. Each call overwrites the
     * previous time, so only the latest showing counts. Types outside 1 to 8 write nothing.
     */
    public final void markShown() {
        if (type == 1) // 需要记录的类型
        {
            JunkLongTimeConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 2) {
            JunkOverSizeConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 3) {
            StorageInsufficientConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 4) {
            RamLongTimeConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 5) {
            RamInsufficientConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 6) {
            AppMgtNotifyLimit.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 7) {
            CpuNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        } else if (type == 8) {
            AppNotifyController.getInstance().setLastNotifyTime(System.currentTimeMillis());
        }
    }
}
