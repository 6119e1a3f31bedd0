/*
 * Blocks a notification outside a daily window of hours. checkCondition inverts
 * isWithinNoticeHours. That method takes the begin and end hours from
 * NotifyParamConfigManager.getNoticeHours, which are 9 and 22 unless cloud config sets them. It
 * converts each hour to milliseconds with TimeUtils.getHourMillis and then compares them with the
 * current clock.
 */
package com.ralrobex.spaceplus.notify.condition;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * notify configure when it can offer notify during the time
 * if between Between9To22Hour, do notify
 * if not, ignore
 */
public class TimeWindowCondition extends BaseNotifyCondition{

    public TimeWindowCondition(ChainAction config) {
        super(config);
    }

    @Override
    public boolean checkCondition() {
        boolean isInterrupt = false;
        if(DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "Between9To22HourCon checkCondition");
        }
        //1. not between 9:00 - 22:00 ,do not notify.
        isInterrupt = !isWithinNoticeHours();
        return isInterrupt;
    }

    /**
     * check current time if between noticeHours.
     */
    private boolean isWithinNoticeHours() {
        boolean isWithinNoticeHours = true;

        int[] timeBufferArray = NotifyParamConfigManager.getInstance().getNoticeHours();

        int beginTime = timeBufferArray[0];
        int endTime = timeBufferArray[1];

        long startMillis = TimeUtils.getHourMillis(beginTime);
        long endMillis = TimeUtils.getHourMillis(endTime);

        // Both bounds are exclusive, so a current time equal to either converted value counts as
        // outside. The clock is read separately for each comparison, so the two checks may see
        // slightly different times.
        if (System.currentTimeMillis() <= startMillis
                || System.currentTimeMillis() >= endMillis ) {
            isWithinNoticeHours = false;

            if(DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "Between9To22HourCon interupted, not between %s - %s,do not notify", timeBufferArray[0], timeBufferArray[1]);
            }
        }
        return isWithinNoticeHours;
    }
}
