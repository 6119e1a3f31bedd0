/*
 * Holds the settings for the long-time junk notification in a lazily created singleton built on
 * JunkNotifyConfig's key-value storage: the last notify time, the required interval in days and
 * the hours-later frequency, which save writes and reset sets to -1.
 */
package com.ralrobex.spaceplus.notify.junk.longtime;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.junk.JunkNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

public class JunkLongTimeConfig extends JunkNotifyConfig {

    private static volatile JunkLongTimeConfig instance = null;

    private JunkLongTimeConfig() {
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static JunkLongTimeConfig getInstance() {
        if (instance == null) {
            synchronized (JunkLongTimeConfig.class) {
                if (instance == null) {
                    instance = new JunkLongTimeConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        // Returns -1 when nothing has been stored.
        return getLongValue("last_notify_unuse_longtime", -1L);
    }

    public void setLastNotifyTime(long lastNotifyTime) {
        setLongValue("last_notify_unuse_longtime", lastNotifyTime);
    }

	/**
	 * Starts from the local interval in AppStateManager, and when cloud intervals are ignored that
	 * value is returned as is. Otherwise a non-empty cloud day string that parses to a nonzero
	 * number replaces it, so "7" gives 7 while "0" keeps the local value.
	 */
	public int getIntervalDays(){
	    int requiredDays = AppStateManager.getInstance().getJunkIntervalDays();
	    if(AppStateManager.getInstance().isCloudIntervalIgnored()){
	        return requiredDays;
        }

		CloudControlNoticeBarBean.NoticeBarRubbishBean bean = getRubbishBean();
		if (bean != null && bean.day != null) {
			if (!TextUtils.isEmpty(bean.day)) {
			    int days = StringFormatUtil.parseInt(bean.day);
                if(days != 0){
                    requiredDays = days;
                }
			}
		}
        return requiredDays;
	}

	public void saveHoursLaterNotifyFrequency() {
		int hourCount = getHoursLater();
		if(DebugUtils.isDebug()){
			NLog.e("BaseNotifyConfigManager", "setHoursLaterNotifyFrequencyForJunk  type = %s, hoursLater = %d", "TYPE_OVER_DAY_HOURSE_LATER", hourCount);
		}
		
		setIntValue("TYPE_OVER_DAY_HOURSE_LATER", hourCount);
	}
	
	public void resetHoursLaterNotifyFrequency() {
		setIntValue("TYPE_OVER_DAY_HOURSE_LATER", -1);
	}

	@Override
	public boolean isNotifyDisabled() {
		return super.isNotifyDisabled();
	}
}
