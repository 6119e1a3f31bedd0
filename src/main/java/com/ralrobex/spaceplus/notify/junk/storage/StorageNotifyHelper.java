/*
 * Decides whether device storage is low and sends the matching notification, with limits from
 * StorageInsufficientConfig. isStorageInsufficient walks the data storage, then the internal SD
 * card when it is separate, then the removable card, and sends a notification for the first one
 * that alerts. isStorageInsufficientForNotify walks the same storages in the same order without
 * sending. buildStorageNotification fills the model from cloud texts or local strings.
 */
package com.ralrobex.spaceplus.notify.junk.storage;

import android.text.SpannableString;
import android.text.TextUtils;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.junk.engine.core.CardItemAnimator;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.notify.NotificationSender;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.text.NotifyTextProvider;
import com.ralrobex.spaceplus.notify.provider.StorageInfoProvider;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StorageInfoUtils;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;

public class StorageNotifyHelper {
	
	public final static String logTag = NotifyHelper.TAG;
	
	/**
	 * Used percent of total. Sizes that make calculatePercent throw IllegalArgumentException give
	 * -1, which getStorageLevel treats as no notification.
	 */
	private static int calcUsedPercent(long total, long available){
		int usedSpacePercent = -1;
		try {
			usedSpacePercent = StorageInfoProvider.calculatePercent(total - available, total);
		}catch (IllegalArgumentException e){
			// invalid sizes leave the result at -1
		}
		return usedSpacePercent;
	}
	
	// 1: above the second threshold, 2: above the first threshold, 3: no notification
	public static int getStorageLevel(long total, long available){
		int level = 3;
		// A zero or negative total, or a negative available size, yields no percent, so it means
		// no notification.
		if(total <= 0 || available < 0){
			return 3;
		}
		
		int usedSpacePercent = calcUsedPercent(total, available);
		if(-1 == usedSpacePercent) {
			return 3;
		}
		
		// Limits are in used space, so 5% free gives 95. If 97 of 100 units are used, 97 >= 95
		// gives level 1. With 85 used, the default limit 100 - 20 = 80 gives level 2, and with 70
		// used the level stays 3.
		int percentThreshold2 = 100 - StorageInsufficientConfig.getInstance().getFreeSpaceThresholdTwo();
		if(DebugUtils.isDebug()){
			NLog.d(logTag, "usedSpacePercent = %d, percentThreshold2 = %d", usedSpacePercent, percentThreshold2);
		}
		
		if (usedSpacePercent >= percentThreshold2) {
			level = 1;
		} else {
			// The looser limit is read only when the tighter one is not met.
			int percentThreshold = 100 - StorageInsufficientConfig.getInstance().getFreeSpaceThreshold();
			if(DebugUtils.isDebug()){
				NLog.d(logTag, "percentThreshold = %d", percentThreshold);
			}
		
			if (usedSpacePercent >= percentThreshold) {
				level = 2;
			} 
		}
		return level;
	}

	public static boolean isStorageInsufficient() {
		boolean result = true;

		// When sdcardDataSame is true, data storage is checked as type 3 and the internal SD card
		// is skipped. When it is false, data storage is type 1, which isStorageLevelAlert never
		// alerts on, so only the cards can notify.
		StorageInfo systemSi = StorageInfoUtils.getAdjustedDataStorage();
		boolean s_bSdcardDataSame = CardItemAnimator.sdcardDataSame;

		if(DebugUtils.isDebug()){
			NLog.d(logTag, "checkStorageWhetherInsufficient systemSi = %s, s_bSdcardDataSame = %b", systemSi, s_bSdcardDataSame);
		}

		if (systemSi != null) {
			int type = s_bSdcardDataSame ? 3 : 1;
			// True means a notification was sent for this storage and later storages are not
			// checked; a failed send falls through to the next one.
			if (isStorageLevelAlert(systemSi.totalSize, systemSi.availableSize, type)) {
					return result;
			}
		}

		if(!s_bSdcardDataSame){
			StorageInfo internalSdSi = StorageInfoProvider.getInternalSdInfo();
			if(DebugUtils.isDebug()){
				NLog.d(logTag, "checkStorageWhetherInsufficient internalSdSi = %s", internalSdSi);
			}
			if (internalSdSi != null) {
				if (isStorageLevelAlert(internalSdSi.totalSize, internalSdSi.availableSize, 2)) {
					return result;
				}
			}
		}

		StorageInfo removeableSdSi = StorageInfoProvider.getRemovableSdInfo();
		if(DebugUtils.isDebug()){
			NLog.d(logTag, "checkStorageWhetherInsufficient removeableSdSi = %s", removeableSdSi);
		}
		if (removeableSdSi != null) {
				if (isStorageLevelAlert(removeableSdSi.totalSize, removeableSdSi.availableSize, 4)) {
						return result;
				}
		}
		return false;
	}

	/**
	 * Returns true only when the level is 1 or 2, the type is not 1 and NotificationSender accepts
	 * the model.
	 */
	private static boolean isStorageLevelAlert(long total, long available, int type){
		int level = getStorageLevel(total, available);
		if(level == 3){
			return false;
		}
		
		if(type == 1){
			return false;
		}

		NotificationModel model = null;

		// With nothing free the percent is raised to 1, so the title and report value show 99
		// used.
		int percent = StorageInfoProvider.calculatePercent(available, total);
		if(percent <= 0){//避免“0”的情况发生
			percent = 1;
		}

		// The model receives the free percent. For example, 3% free gives the titles and report
		// value 97.
		model = buildStorageNotification(level, percent);

		return NotificationSender.getInstance().send(model);
	}


	/**
	 * level picks the title pair; percent is the free percent, shown everywhere as 100 - percent
	 * used.
	 */
	public static NotificationModel buildStorageNotification(int level, long percent) {
		NotificationModel model = new NotificationModel();

		String[] titles = NotifyTextProvider.getLevelTitles(3, level);
		String title = "";

		if(titles != null) {
			// A missing second title or a format error throws, the title becomes null, and the
			// local string is used.
			try {
				// The cloud title, like the local fallback below, shows the used percent.
				title = StringFormatUtil.format(titles[0] + ", " + titles[1], ((100 - percent) + "%"));
			} catch (Exception e) {
				if (DebugUtils.isDebug()) {
					e.printStackTrace();
					NLog.e(logTag, "format  异常");
				}
				title = null;
			}
		}

		if (!TextUtils.isEmpty(title)) {

			if(DebugUtils.isDebug()){
				NLog.e(logTag, "get data from cloud title = %s",title);
			}

			SpannableString span = ChannelUtils.createColoredSpan(title, R.color.nc_text_red_color);
			if(span != null){
				model.mTitle = span;
			}else{
				model.mTitle = title;
			}

		} else {
				// Local text is used when the cloud has none or formatting failed; level 1 has its
				// own string and every other level gets the second one.
				if (level == 1) {
					title = ResourceUtils.getFormattedString(R.string.nc_junk_tip1, (100 - percent) + "%");
				} else {
					title = ResourceUtils.getFormattedString(R.string.nc_junk_tip2, (100 - percent) + "%");
				}

				if(DebugUtils.isDebug()){
					NLog.e(logTag, "get data from local title = %s", title);
				}

			SpannableString span = ChannelUtils.createColoredSpan(title, R.color.nc_text_red_color);
			if(span != null){
				model.mTitle = span;
			}else{
				model.mTitle = title;
			}
		}

		model.mTickerTitle = model.mTitle;//状态栏信息
		model.mRightButtonText = "clean";
		model.mNotifyId = 13;
		model.mPendingIntentRequestCode = model.mNotifyId;
		
		// Levels 1 and 2 set their own report type and send their display event and counter from
		// here; any other level is marked invalid and sends nothing.
		if(level == 1) {
			model.mReportMsg = StringFormatUtil.format("存储空间占用已达%s", (100 - percent) + "%");
			model.mReportType = "7";
            EventKeys.reportEventWithApp(EventKeys.notificationDisplayJunkfileSmall, SpaceApplication.getInstance());
			AnalyticsTracker.getInstance().sendCounter("3","1");
		} else if(level == 2) {
			model.mReportMsg = StringFormatUtil.format("存储空间占用已达%s", (100 - percent) + "%");
			model.mReportType = "1";
            EventKeys.reportEventWithApp(EventKeys.notificationDisplayJunkfileBig, SpaceApplication.getInstance());
			AnalyticsTracker.getInstance().sendCounter("4", "1");
		} else {
			model.mReportMsg = "invalid";
			model.mReportType = "-1";
		}
		model.mReportValue = String.valueOf(100 - percent);
		return model;
	}
	
	/**
	 * Walks the same storages in the same order as isStorageInsufficient but only checks levels
	 * and never sends, so it can test for a notifiable storage without showing anything.
	 */
	public static boolean isStorageInsufficientForNotify(){
		boolean result = true;
		
		StorageInfo systemSi = StorageInfoUtils.getAdjustedDataStorage();
		boolean s_bSdcardDataSame = CardItemAnimator.sdcardDataSame;
		
		if(systemSi != null){
			int type = s_bSdcardDataSame ?  3 : 1;
			if(DebugUtils.isDebug()){
				NLog.d(logTag, "systemSi type = %s, systemSi = %s", type, systemSi);
			}
			if (isLevelNotifiable(systemSi.totalSize, systemSi.availableSize, type)) {
					return result;
			}
		}
		
		if(!s_bSdcardDataSame){
			StorageInfo internalSdSi = StorageInfoProvider.getInternalSdInfo();
			if(DebugUtils.isDebug()){
				NLog.d(logTag, "internalSdSi internalSdSi = %s", internalSdSi);
			}
			if (internalSdSi != null) {
				if (isLevelNotifiable(internalSdSi.totalSize, internalSdSi.availableSize, 2)) {
					return result;
				}
			}
		}

		StorageInfo removeableSdSi = StorageInfoProvider.getRemovableSdInfo();
		if(DebugUtils.isDebug()){
			NLog.d(logTag, " removeableSdSi = %s", removeableSdSi);
		}
		if (removeableSdSi != null) {
				if (isLevelNotifiable(removeableSdSi.totalSize, removeableSdSi.availableSize, 4)) {
						return result;
				}
		}
		return false;
	}
	
	/**
	 * Type 1 is rejected before the level is computed, so a separate data volume never counts here
	 * either.
	 */
	public static boolean isLevelNotifiable(long total, long available, int type){
		if(type == 1){
			return false;
		}
		
		if(getStorageLevel(total, available) == 3){
			return false;
		}
		
		return true;
	}
	
	public static StorageInfo getSystemSdInfo(){
		return StorageInfoUtils.getAdjustedDataStorage();
	}
	
	/**
	 * Null when sdcardDataSame is true, matching the internal card being skipped in the checks
	 * above.
	 */
	public static StorageInfo getInternalSdInfo(){
		boolean s_bSdcardDataSame = CardItemAnimator.sdcardDataSame;
		
		if (!s_bSdcardDataSame) {
			return StorageInfoProvider.getInternalSdInfo();
		}else{
			return null;
		}
	}
	
	public static StorageInfo getRemovableSdInfo(){
		return StorageInfoProvider.getRemovableSdInfo();
	}
}
