/*
 * Singleton settings for the RAM-insufficient notification. It reads the free-memory threshold
 * from the cloud notice-bar RAM bean, with a local fallback. It also stores the last notify time
 * and an hourly frequency value through NotifyConfigBase's key-value getters and setters. The
 * constructor is private, so every caller goes through getInstance. The threshold is read again
 * from the bean on each call and is not cached.
 */
package com.ralrobex.spaceplus.notify.push.ram.insufficient;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.push.ram.NotifyConfigBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

/**
 * @Description: 运行内存不足，使用频率的值的管理类
 * <p>{@link com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig}
 */
public class RamInsufficientConfig extends NotifyConfigBase {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RamInsufficientConfig instance = null;

    private RamInsufficientConfig() {
    }

    public static RamInsufficientConfig getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, catches a thread that created the instance while this one was waiting.
        if (instance == null) {
            synchronized (RamInsufficientConfig.class) {
                if (instance == null) {
                    instance = new RamInsufficientConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 该值代表上次推送的时间
     *
     * @return 默认时间返回-1
     */
    public long getLastNotifyTime() {
        return getLongValue("last_ram_storage_insufficient_notify_time", -1);
    }

    /**
     * 保存上次推送的时间
     *
     * @param time
     */
    public void setLastNotifyTime(long time) {
        // The key differs from the one RamLongTimeConfig uses, so the two notifications keep
        // separate last-notify times.
        setLongValue("last_ram_storage_insufficient_notify_time", time);
    }

    /**
     * 从云端获取配置数据，如果异常，用默认数据
     */
    public int getFreeSpaceThreshold() {
        String freeSpaceThreshold = "";

        CloudControlNoticeBarBean.NoticeBarRamBean cloudControlNoticeBarBean = getNoticeBarRamBean();
        // A null bean, an empty freeSpace, or a value that parses to 0 all fall through to the
        // default of 50. For example, a freeSpace of "30" returns 30, while "" or "0" returns 50.
        if (cloudControlNoticeBarBean != null && !TextUtils.isEmpty(cloudControlNoticeBarBean.freeSpace)) {
            freeSpaceThreshold = cloudControlNoticeBarBean.freeSpace;
            int value = StringFormatUtil.parseInt(freeSpaceThreshold);
            if (value != 0) {
                return value;
            }
        }
        //如果云端数据异常，则本地默认配置
        return 50;
    }



    /**
     * 保存每小时推送频率
     */
    public void saveHoursLaterFrequency() {
        // Copies the current value from getHoursLaterFrequency into the key for this notification
        // type. clearHoursLaterFrequency resets that same key to -1.
        int hours = getHoursLaterFrequency();
        if(DebugUtils.isDebug()) {
            NLog.e("BaseNotifyConfigManager", "setHoursLaterNotifyFrequency  type = %s, hoursLater = %d", "TYPE_RAM_INSUFFICIENT_HOURSE_LATER", hours);
        }
        setIntValue("TYPE_RAM_INSUFFICIENT_HOURSE_LATER", hours);
    }

    /**
     * 清空频率值
     */
    public void clearHoursLaterFrequency() {
        setIntValue("TYPE_RAM_INSUFFICIENT_HOURSE_LATER", -1);
    }


    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }
}
