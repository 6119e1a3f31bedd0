/*
 * Decides whether RAM has gone without a boost for long enough while usage is high. isBlocked
 * returns true only when at least the configured number of days has passed since BoostStats' last
 * boost time and the used-memory percentage is at or above RamLongTimeConfig's threshold. Either
 * check failing returns false.
 */
package com.ralrobex.spaceplus.notify.push.ram.longtime;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.condition2.NegatedNotifyCondition;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import device.memory.stats.BoostStats;
import device.memory.stats.MemoryUsage;

/**
* @Description:Ram空间未使用x天 
*/
public class RamLongTimeCondition  extends NegatedNotifyCondition {

    public RamLongTimeCondition(ChainAction statement) {
        super(statement);
    }

    @Override
    public boolean isBlocked() {
        // The days threshold is converted to milliseconds below; the default of 2 gives
        // 172,800,000.
        long unuseDays = RamLongTimeConfig.getInstance().getUnusedDaysThreshold();
        // 86400000L 为一天的毫秒数
        long days = 86400000L * unuseDays;
        // Elapsed time is now minus this value. For example, a last boost 3 days ago passes a
        // 2-day threshold, while one 1 day ago returns false without reading memory.
        long time = BoostStats.getLastBoostTime();

        if(DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush","RamLongTimeOverThresoldCon  distance day = %s day,server day = %s day ",(System.currentTimeMillis() - time)/86400000L, unuseDays);
        }
        //校对配置
        if (System.currentTimeMillis() - time < days) {
            if(DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "RamLongTimeOverThresoldCon interupted");
            }
            return false;
        }else {
            // Reached only after the time check passes. For example, 25% used against the default
            // of 20 returns true, 20% also returns true, and 15% returns false.
            int mUsedMemoryPercent = MemoryUsage.getUsedPercent();
            int usedSpaceThresold = RamLongTimeConfig.getInstance().getUsedSpaceThreshold();
            if(DebugUtils.isDebug()) {
                NLog.d("ABaseNotifyPush","RamLongTimeOverThresoldCon mUsedMemoryPercent = %s , usedSpaceThresold = %s",mUsedMemoryPercent,usedSpaceThresold);
            }

            if(mUsedMemoryPercent < usedSpaceThresold){
                if(DebugUtils.isDebug()) {
                    NLog.e("ABaseNotifyPush", "RamLongTimeOverThresoldCon interupted");
                }
                return false;
            }else{
                return true;
            }
        }
    }

}
