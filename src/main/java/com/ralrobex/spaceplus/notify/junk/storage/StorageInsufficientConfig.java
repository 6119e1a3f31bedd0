/*
 * Holds the settings for the low-storage notification in a lazily created singleton built on
 * JunkNotifyConfig storage: the last notify time, two free-space thresholds read from the cloud
 * notice-bar bean, and the hours-later frequency, which save stores and reset sets to -1.
 * StorageNotifyHelper turns each free-space percent into a used-space limit.
 */
package com.ralrobex.spaceplus.notify.junk.storage;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.junk.JunkNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

public class StorageInsufficientConfig extends JunkNotifyConfig {

	private static volatile StorageInsufficientConfig instance = null;

	private StorageInsufficientConfig() {
	}

	/**
	 * Double-checked locking with a volatile field, so every caller gets the one fully built
	 * instance.
	 */
	public static StorageInsufficientConfig getInstance() {
		if (instance == null) {
			synchronized (StorageInsufficientConfig.class) {
				if (instance == null) {
					instance = new StorageInsufficientConfig();
				}
			}
		}
		return instance;
	}
	
	public long getLastNotifyTime() {
		// Returns -1 until a time has been stored.
		return getLongValue("last_sd_storage_insufficient_notify_time", -1L);
	}
	
	public void setLastNotifyTime(long lastNotifyTime) {
		setLongValue("last_sd_storage_insufficient_notify_time", lastNotifyTime);
	}
	
	/**
	 * Free-space percent for level 2. It defaults to 20, and a nonzero cloud freeSpace replaces
	 * it, so "15" means 85% used or more reaches level 2.
	 */
	public int getFreeSpaceThreshold(){
		int percentThreshold = 20;
		
		CloudControlNoticeBarBean bean = CloudControlManager.getInstance().getNoticeBarBean();
		if (bean != null && bean.rubbish != null) {
			if (bean.rubbish.freeSpace != null && !TextUtils.isEmpty(bean.rubbish.freeSpace)) {
				int percent = StringFormatUtil.parseInt(bean.rubbish.freeSpace);
				if(percent != 0){
					percentThreshold = percent;
				}
			}
		}
		return percentThreshold;
	}
	
	/**
	 * Tighter free-space percent for level 1. It defaults to 5, so by default 95% used or more
	 * gives level 1, unless a nonzero cloud freeSpaceTwo replaces it.
	 */
	public int getFreeSpaceThresholdTwo(){
		int percentThreshold = 5;
		
		CloudControlNoticeBarBean bean = CloudControlManager.getInstance().getNoticeBarBean();
		if (bean != null && bean.rubbish != null) {
			if (bean.rubbish.freeSpaceTwo != null && !TextUtils.isEmpty(bean.rubbish.freeSpaceTwo)) {
				int percent = StringFormatUtil.parseInt(bean.rubbish.freeSpaceTwo);
				if(percent != 0){
					percentThreshold = percent;
				}
			}
		}
		return percentThreshold;
	}

	public void saveHoursLaterNotifyFrequency() {
		int hourCount = getHoursLater();
		if(DebugUtils.isDebug()){
			NLog.e("BaseNotifyConfigManager", "setHoursLaterNotifyFrequencyForJunk  type = %s, hoursLater = %d", "TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER", hourCount);
		}
		
		setIntValue("TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER", hourCount);
	}
	
	public void resetHoursLaterNotifyFrequency() {
		setIntValue("TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER", -1);
	}

	@Override
	public boolean isNotifyDisabled() {
		return super.isNotifyDisabled();
	}

}
