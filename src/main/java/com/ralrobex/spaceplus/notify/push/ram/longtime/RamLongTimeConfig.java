/*
 * Singleton settings for the notification about RAM not being boosted for some days. It holds two
 * thresholds read from the cloud notice-bar RAM bean, with local defaults of 2 days and 20 percent
 * used. It also holds the last notify time and an hourly frequency value, both stored under keys
 * for this type. All reads and writes go through NotifyConfigBase, and the thresholds are read
 * again from the bean on each call.
 */
package com.ralrobex.spaceplus.notify.push.ram.longtime;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.push.ram.NotifyConfigBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

/**
* @Description: Ram空间未使用x天
 * <P>{@link com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig}
*/

public class RamLongTimeConfig extends NotifyConfigBase {

        /**
         * Volatile so that the double-checked locking in getInstance publishes a fully constructed
         * instance to other threads.
         */
        private static volatile RamLongTimeConfig instance = null;

        private RamLongTimeConfig(){ }

        public static RamLongTimeConfig getInstance(){
            if(instance==null){
                synchronized (RamLongTimeConfig.class){
                    if(instance == null){
                        instance = new RamLongTimeConfig();
                    }
                }
            }
            return instance;
        }

        public long getLastNotifyTime() {
            // Returns -1 when no time has been stored yet.
            return getLongValue("last_ram_over_days_not_used_notify_time", -1);
        }

        public void setLastNotifyTime(long time) {
            setLongValue("last_ram_over_days_not_used_notify_time", time);
        }

    public int getUnusedDaysThreshold() {
        String noticeThresold = "";

        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = getNoticeBarRamBean();
        // A null bean, an empty notUsedSpeedDay, or a value that parses to 0 returns the default
        // of 2. For example, "5" returns 5 and "0" returns 2.
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.notUsedSpeedDay)) {
            noticeThresold = cloudBean.notUsedSpeedDay;
            int noticeVule = StringFormatUtil.parseInt(noticeThresold);
            if (noticeVule != 0) {
                return noticeVule;
            }
        }
        //如果云端数据异常，则本地默认配置
        return 2;
    }

    public int getUsedSpaceThreshold() {
        String usedSpaceThresold = "";

        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = getNoticeBarRamBean();
        // Follows the same fallback rule with usedSpace, defaulting to 20; RamLongTimeCondition
        // compares the used-memory percentage against this value.
        if (cloudBean != null && ! TextUtils.isEmpty(cloudBean.usedSpace)) {
            usedSpaceThresold = cloudBean.usedSpace;
            int value = StringFormatUtil.parseInt(usedSpaceThresold);
            if (value != 0) {
                return value;
            }
        }
        //如果云端数据异常，则本地默认配置
        return 20;
    }


    /**
     * 保存每小时推送频率
     */
    public void saveHoursLaterFrequency() {
        // Copies getHoursLaterFrequency's value into this type's own key, which
        // clearHoursLaterFrequency resets to -1.
        int hours = getHoursLaterFrequency();
        if(DebugUtils.isDebug()) {
            NLog.e("BaseNotifyConfigManager", "setHoursLaterNotifyFrequency  type = %s, hoursLater = %d", "TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER", hours);
        }
        setIntValue("TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER", hours);
    }

    /**
     * 清空频率值
     */
    public void clearHoursLaterFrequency() {
        setIntValue("TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER", -1);
    }


    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }
}
