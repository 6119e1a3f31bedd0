/*
 * Reads the CPU notification settings from the cloud-control notice bar config, and keeps
 * CPU-specific values in the key-value storage inherited from NoticeBarBase. Each getter goes
 * through getCpuBean, which calls loadConfig before reading config.cpu, and falls back to a fixed
 * default when the bean or field is missing. The last-notify timestamp and the hours-later value
 * are stored under CPU-specific keys. The clear method writes -1 to reset the hours-later value.
 */
package com.ralrobex.spaceplus.notify.cpu;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.NoticeBarBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

/**
 * cpu 配置类
 * <p>
 * 上次推送cpu通知的时间:last_notify_cpu_over_temperature_time,默认为-1
 */

public class CpuNotifyConfig extends NoticeBarBase {

    /**
     * volatile lets the double-checked lazy initialization in getInstance publish a fully
     * constructed object to other threads.
     */
    private static volatile CpuNotifyConfig instance = null;

    private CpuNotifyConfig() {
    }

    /**
     * 获得CpuNotifyConfig单例对象
     *
     * @return 单例对象
     */
    public static CpuNotifyConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CpuNotifyConfig.class) {
                if (instance == null) {
                    instance = new CpuNotifyConfig();
                }
            }
        }
        return instance;
    }



    public long getLastNotifyTime() {
        return getLongValue("last_notify_cpu_over_temperature_time", -1L);
    }

    public void setLastNotifyTime(long timeMillie) {
        setLongValue("last_notify_cpu_over_temperature_time", timeMillie);
    }

    /**
     * 获取cpu检测间隔
     *
     * @return 间隔时间
     */
    public int getCpuIntervalHours() {
        // Falls back to 3 hours when the bean is missing, the string is empty, or it parses to 0;
        // e.g. cpuInterval "6" gives 6 and "0" gives 3.
        CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean = getCpuBean();
        if (cpuBean != null && !TextUtils.isEmpty(cpuBean.cpuInterval)) {
            int cpuIntervalHours = StringFormatUtil.parseInt(cpuBean.cpuInterval);
            if (cpuIntervalHours != 0) {
                return cpuIntervalHours;
            }
        }
        return 3;
    }

    public int getHoursLater() {
        // Same fallback pattern as getCpuIntervalHours, with 72 hours as the default.
        CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean = getCpuBean();
        if (cpuBean != null && !TextUtils.isEmpty(cpuBean.hoursLater)) {
            int hours = StringFormatUtil.parseInt(cpuBean.hoursLater);
            if (hours != 0) {
                return hours;
            }
        }
        return 72;
    }

    public void setHoursLaterNotifyFrequency() {
        // Stores the value getHoursLater resolves at this moment, so the stored number does not
        // follow later cloud changes until this is called again.
        int hoursLater = getHoursLater();
        if (DebugUtils.isDebug()) {
            NLog.e("BaseNotifyConfigManager", "setHoursLaterNotifyFrequencyForCpu  type = %s, hoursLater = %d", "TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER", hoursLater);
        }
        setIntValue("TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER", hoursLater);
    }

    public void clearHoursLaterNotifyFrequency() {
        setIntValue("TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER", -1);
    }

    public boolean isNotifyDisabled() {
        // Stays disabled unless the bean exists and barSwitch is exactly "1"; a missing bean,
        // null, "0" or any other value leaves it true.
        boolean disabled = true;
        CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean = getCpuBean();
        if (cpuBean != null) {
            if (DebugUtils.isDebug()) {
                NLog.d("BaseNotifyConfigManager", "checkNotifySwitch barSwitch = %s", cpuBean.barSwitch);
            }
            if ("0".equals(cpuBean.barSwitch)) {
                disabled = true;
            } else if ("1".equals(cpuBean.barSwitch)) {
                disabled = false;
            }
        }

        return disabled;
    }

    public int getTimes() {
        // Defaults to 1 only when the bean or its times string is missing or empty; unlike the
        // hour getters, a parsed 0 is returned as is.
        int to = 1;
        CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean = getCpuBean();
        if (cpuBean != null && !TextUtils.isEmpty(cpuBean.times)) {
            to = StringFormatUtil.parseInt(cpuBean.times);
        }
        return to;
    }

    public CloudControlNoticeBarBean.NoticeBarCPUBean getCpuBean() {
        // loadConfig runs on every call; the result is config.cpu, or null when config itself is
        // null.
        loadConfig();
        CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean = null;
        if (config != null) {
            if (config.cpu != null) {
                cpuBean = config.cpu;
            }
        }
        return cpuBean;
    }
}
