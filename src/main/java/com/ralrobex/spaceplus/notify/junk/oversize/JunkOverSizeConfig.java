/*
 * Holds the single JunkOverSizeConfig used for the junk oversize notification, adding its own
 * last-notify timestamp, hours-later value and size threshold to the inherited junk settings. The
 * timestamp and hours-later value are stored under oversize-specific keys through the inherited
 * storage helpers. The threshold starts from an app-state default and may be replaced by the cloud
 * value.
 */
package com.ralrobex.spaceplus.notify.junk.oversize;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.junk.JunkNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

/**
 * 垃圾过大云控配置
 */

public class JunkOverSizeConfig extends JunkNotifyConfig {

    /**
     * volatile supports the double-checked locking in getInstance so other threads never see a
     * half-built instance.
     */
    private static volatile JunkOverSizeConfig instance = null;

    private JunkOverSizeConfig() {

    }

    /**
     * 获取单例对象
     */
    public static JunkOverSizeConfig getInstance() {
        if (instance == null) {
            synchronized (JunkOverSizeConfig.class) {
                if (instance == null) {
                    instance = new JunkOverSizeConfig();
                }
            }
        }
        return instance;
    }


    public long getLastNotifyTime() {
        // Returns -1 when no time has been stored yet.
        return getLongValue("last_notify_storage_oversize_time", -1L);
    }

    public void setLastNotifyTime(long timeMillie) {
        setLongValue("last_notify_storage_oversize_time", timeMillie);
    }

    /*
     * 获取垃圾体积阈值(MB)：先取默认值，阈值未固定时优先使用云控的值（非0才生效）
     */
    public int getSizeThreshold() {
        // Example: with a default of 300 and the threshold not fixed, a cloud size "200" gives
        // 200, while "0" or an empty value gives 300; when fixed, 300 is returned whatever the
        // cloud says.
        int size = AppStateManager.getInstance().getDefaultJunkSizeThreshold();
        if (!AppStateManager.getInstance().isSizeThresholdFixed()) {
            CloudControlNoticeBarBean.NoticeBarRubbishBean rubbishBean = getRubbishBean();
            if (rubbishBean != null && rubbishBean.size != null && !TextUtils.isEmpty(rubbishBean.size)) {
                int sizeValue = StringFormatUtil.parseInt(rubbishBean.size);
                if (sizeValue != 0) {
                    size = sizeValue;
                }
            }
        }
        return size;
    }

    /**
     * 设置过多少小时后可以通知
     */
    public void setHoursLaterNotifyFrequency() {
        // Stores the hours-later value resolved now; clearHoursLaterNotifyFrequency writes -1
        // under the same key.
        int hoursLater = getHoursLater();
        if (DebugUtils.isDebug()) {
            NLog.e("BaseNotifyConfigManager", "setHoursLaterNotifyFrequencyForJunk  type = %s, hoursLater = %d", "TYPE_OVER_SIZE_HOURSE_LATER", hoursLater);
        }
        setIntValue("TYPE_OVER_SIZE_HOURSE_LATER", hoursLater);
    }

    /**
     * 清除每隔多少小时后再显示逻辑
     */
    public void clearHoursLaterNotifyFrequency() {
        setIntValue("TYPE_OVER_SIZE_HOURSE_LATER", -1);
    }

    @Override
    public boolean isNotifyDisabled() {
        // Delegates unchanged to JunkNotifyConfig, so notifications are enabled only when
        // barSwitch is "1".
        return super.isNotifyDisabled();
    }
}
