/*
 * Builds the notification for junk that has not been cleaned for a long time. create chains the
 * conditions, each built around the one before, from the factory condition through the cache
 * stage, today's type limit, today's shown check and frequency, with JunkLongTimeCondition
 * outermost. buildModel fills the title and report fields from the days since the last junk clean.
 * The subclass returned by create records each shown notification in two of the condition objects
 * that sit in that chain, so their later checks see today's display.
 */
package com.ralrobex.spaceplus.notify.junk.longtime;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.FrequencyNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.NotifyCacheStage;
import com.ralrobex.spaceplus.notify.condition2.TodayShownNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.TodayTypeLimitCondition;
import com.ralrobex.spaceplus.notify.condition.factory.NotifyFactory;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralrobex.spaceplus.notify.text.NotifyTextProvider;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class JunkLongTimePush extends BaseNotifyPush {

    /**
     * The condition argument becomes the parent action, while the chain built here becomes the
     * push's own condition.
     */
    public static JunkLongTimePush create(ChainAction condition) {
    	BaseNotifyCondition threshold = NotifyFactory.create(1);

    	NotifyCacheStage cacheStage = new NotifyCacheStage(threshold, 1);
    	final TodayTypeLimitCondition typeLimit = new TodayTypeLimitCondition(cacheStage, 1);
        final TodayShownNotifyCondition shownCondition = new TodayShownNotifyCondition(typeLimit, 1);
        FrequencyNotifyCondition threshold2 = new FrequencyNotifyCondition(shownCondition, 1);
        JunkLongTimeCondition threshold3	= new JunkLongTimeCondition(threshold2);
        
        return new JunkLongTimePush(condition,threshold3){
            @Override
            public void showNotification(NotificationModel model) {
                super.showNotification(model);
                // These calls run only after the base display, so the counters change only for
                // notifications that reached showNotification.
                shownCondition.markShown();
                typeLimit.recordTypeShown();
            }
        };
    }
    
    private JunkLongTimePush(ChainAction parent, ChainAction condition) {
        super(parent,condition);
    }

    @Override
    public NotificationModel buildModel(){
		NotificationModel model = new NotificationModel();

		long nowTime = System.currentTimeMillis();
		long lastTime = NotifyParamConfigManager.getInstance().getLastJunkCleanTime();
        // Whole days, truncated: 2.9 days since the last clean gives "2".
        String days = String.valueOf((int)((nowTime - lastTime)/DateUtils.DAY_IN_MILLIS));
		String title = "";
		String[] titles = NotifyTextProvider.getCloudTexts(1);

		if(titles != null) {
			try {
				// Cloud texts are joined with ", " and filled with the day count. A missing second
				// text or a bad format throws, the title becomes null, and the local string below
				// is used instead.
				title = StringFormatUtil.format(titles[0] + ", " + titles[1], days);
			} catch (Exception e) {
				if(DebugUtils.isDebug()) {
					e.printStackTrace();
					NLog.e(TAG, "format  异常");
				}
				title = null;
			}
		}

		if(!TextUtils.isEmpty(title)){//从云端获取
			if(DebugUtils.isDebug()){
				NLog.e(TAG, "get data from cloud title = %s",title);
			}

			// When no colored span is produced, the plain title is used.
			SpannableString span = ChannelUtils.createColoredSpan(title, R.color.nc_text_red_color);
			if(span != null){
				model.mTitle = span;
			}else{
				model.mTitle = title;
			}
		}else{
			if(DebugUtils.isDebug()){//离线数据
				NLog.e(TAG, "JunkLongTimeUnusedPush get data from local");
			}

			title = ResourceUtils.getFormattedString(R.string.nc_junk_tip4, days);
			SpannableString span = ChannelUtils.createColoredSpan(title, R.color.nc_text_red_color);
			if(span != null){
				model.mTitle = span;
			}else{
				model.mTitle = title;
			}
		}
        model.mTickerTitle = model.mTitle;//状态栏信息
        model.mRightButtonText = "clean";
		model.mNotifyId = 11;
		model.mPendingIntentRequestCode = model.mNotifyId;
		model.mReportMsg = StringFormatUtil.format("您已经%s天没有清理垃圾了", days);
		model.mReportType = "3";
		model.mReportValue = days;
        // The display event and counter are sent from buildModel itself, on every call.
        EventKeys.reportEventWithApp(EventKeys.notificationDisplayJunkfileExpired, SpaceApplication.getInstance());
		AnalyticsTracker.getInstance().sendCounter("6","1");
		return model;
	}
}
