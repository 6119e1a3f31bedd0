/*
 * Decides whether free RAM has dropped below the percentage set by RamInsufficientConfig, and
 * passes the chain stage given to its constructor on to NegatedNotifyCondition.
 */
package com.ralrobex.spaceplus.notify.push.ram.insufficient;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.condition2.NegatedNotifyCondition;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import device.memory.stats.MemoryUsage;

/**
 * @Description: Ram空间使用内存过大
 */
public class RamInsufficientCondition extends NegatedNotifyCondition {

    public RamInsufficientCondition(ChainAction statement) {
        super(statement);
    }

    /**
     * Free percentage is 100 minus the used percentage. For example, 62% used gives 38 free, which
     * is below the default threshold of 50, so the result is true. 50% used gives 50 free, which
     * is not below 50, so the result is false.
     */
    @Override
    public boolean isBlocked() {
        // 手机空闲内存大小
        int mAvailableMemorPercent = 100 - MemoryUsage.getUsedPercent( );

        //云端返回的配置值
        int threShold = RamInsufficientConfig.getInstance().getFreeSpaceThreshold();

        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "RamUnsufficientOverThresoldCon  avaibale value = %s,thresold value = %s", mAvailableMemorPercent, threShold);
        }
        // Equality counts as enough free memory, so true is returned only when free memory is
        // strictly below the threshold.
        if (mAvailableMemorPercent >= threShold) {
            if (DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "RamUnsufficientOverThresoldCon interupted ");
            }
            return false;
        } else {
            return true;
        }
    }
}
