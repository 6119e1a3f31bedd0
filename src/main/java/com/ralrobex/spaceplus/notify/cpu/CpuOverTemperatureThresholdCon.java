/*
 * Checks whether the configured CPU interval has passed since the last boost time; it is the
 * outermost stage of the CPU push chain. isBlocked reads the interval in hours from
 * CpuNotifyConfig and compares it with the time elapsed since BoostStats.getLastBoostTime.
 */
package com.ralrobex.spaceplus.notify.cpu;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.condition2.NegatedNotifyCondition;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import device.memory.stats.BoostStats;

/**
 * CPU 发热,间隔时间限制 是否发生通知
 */

public class CpuOverTemperatureThresholdCon extends NegatedNotifyCondition {


    public CpuOverTemperatureThresholdCon(ChainAction condition) {
        super(condition);
    }


    /**
     * {@inheritDoc}
     * 间隔时间内 不显示
     *
     * @return false, 仍在间隔时间内; true, 已超过间隔时间
     */
    @Override
    public boolean isBlocked() {
        boolean isBlocked;
        int boostIntervalHour = CpuNotifyConfig.getInstance().getCpuIntervalHours();// 从cpu配置中获取间隔时间

        // Hours to milliseconds in int arithmetic; the default 3 hours gives 10,800,000.
        int boostIntervalMilles = boostIntervalHour * 60 * 60 * 1000;

        long lastRequestTime = BoostStats.getLastBoostTime();
        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "CPUOverTemperatureThresoldCon boost clean interval = %s hour, server Interval = %s hour",
                    (System.currentTimeMillis() - lastRequestTime) / 60 / 60 / 1000
                    , boostIntervalMilles / 60 / 60 / 1000
            );
        }
        // Returns false while less than the interval has passed and true once it has. E.g. with 3
        // hours, a boost 2 hours ago gives false and one 4 hours ago gives true; a difference
        // exactly equal to the interval counts as passed.
        if (System.currentTimeMillis() - lastRequestTime < boostIntervalMilles) {
            //小于服务端设置的cpu间隔时间，则不显示
            isBlocked = false;
            if (DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "CPUOverTemperatureThresoldCon boostIntervalMilles interupted");
            }
        } else {
            isBlocked = true;
        }
        return isBlocked;
    }
}
