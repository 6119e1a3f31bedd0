/*
 * Blocks a notification until enough time has passed since the last one. checkCondition inverts
 * hasIntervalElapsed. That method reads the last notify time and the interval value from
 * NotifyParamConfigManager and compares their difference against the current clock.
 */
package com.ralrobex.spaceplus.notify.condition;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * notify each over 2 hours
 */
public class Over2HoursCondition extends BaseNotifyCondition {
    public Over2HoursCondition(ChainAction config) {
        super(config);
    }

    @Override
    public boolean checkCondition() {
        boolean isInterrupt = false;
        if(DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "Over2HoursCon checkCondition");
        }
        //3.each notify push require interval > N hour
        isInterrupt = !hasIntervalElapsed();
        return isInterrupt;
    }

    //is the interval hour > N hour
    private boolean hasIntervalElapsed() {
        boolean hasIntervalReached = true;
        NotifyParamConfigManager sTimeConfigure = NotifyParamConfigManager.getInstance();
        long lastNotifyTime = sTimeConfigure.getLastNotifyTime();
        long distanceTime = System.currentTimeMillis() - lastNotifyTime;
        // The configured value is read as minutes. The default 120 gives 120 * 60 * 1000 =
        // 7,200,000 ms, which is two hours.
        long serverInterval = (sTimeConfigure.getMaxNotifyCountOneDay() * 60 * 1000  );

        // An elapsed time equal to the interval still blocks. For example, a last notify 90
        // minutes ago gives 5,400,000 <= 7,200,000, so checkCondition returns true. The stored
        // default of -1 makes the gap larger than the interval, so the first notification passes.
        if (System.currentTimeMillis() - lastNotifyTime <= serverInterval ) {
            hasIntervalReached = false;

            if(DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "Over2HoursCon interupted,lastNotifyTime = %s, distanceTime = %s hour ,server interval = %s hour, do  not notify",
                        lastNotifyTime, (distanceTime / (1000 * 60 *60L)), (serverInterval / (1000 * 60 *60L)));
            }
        }
        return hasIntervalReached;
    }
}
