/*
 * Builds and shows the notification for RAM not being boosted for some days, type 4. create nests
 * the type-4 stages in the same order as the insufficient push, with RamLongTimeCondition
 * outermost. It returns an anonymous subclass that updates the daily shown and per-type counters
 * after each display. buildModel titles the notification with the running app count, using cloud
 * texts when they format and the count is nonzero, and LocalNotifyText otherwise. It sets notify
 * id 15 and reports the configured days threshold rather than the days actually elapsed since the
 * last boost.
 */
package com.ralrobex.spaceplus.notify.push.ram.longtime;

import android.text.SpannableString;
import android.text.TextUtils;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.condition2.FrequencyNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.NotifyCacheStage;
import com.ralrobex.spaceplus.notify.condition2.TodayShownNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.TodayTypeLimitCondition;
import com.ralrobex.spaceplus.notify.condition.factory.NotifyFactory;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralrobex.spaceplus.notify.text.LocalNotifyText;
import com.ralrobex.spaceplus.notify.text.NotifyTextProvider;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import device.memory.stats.BoostStats;

/**
* @Description: Ram空间未使用x天 
*/
public  class RamLongTimeNotifyPush extends BaseNotifyPush {

    /**
     * Stages are nested innermost first, and every stage receives type 4, matching the cloud text
     * lookup in buildModel.
     */
    public static RamLongTimeNotifyPush create(ChainAction statement) {
        BaseNotifyCondition ramUnusedTimeThresoldCon = NotifyFactory.create(4);
        final NotifyCacheStage cacheCondition = new NotifyCacheStage(ramUnusedTimeThresoldCon, 4);
        final TodayTypeLimitCondition todayLimitCondition = new TodayTypeLimitCondition(cacheCondition, 4);
        final TodayShownNotifyCondition todayCondition = new TodayShownNotifyCondition(todayLimitCondition, 4);
        final FrequencyNotifyCondition frequencyCondition = new FrequencyNotifyCondition(todayCondition, 4);
        RamLongTimeCondition overThresoldCondition = new RamLongTimeCondition(frequencyCondition);
        // The stages are kept as finals so this subclass can update the daily counters. This
        // happens only on success, and after super.showNotification has run.
        return new RamLongTimeNotifyPush(statement,overThresoldCondition){
            @Override
            public void showNotification(NotificationModel model) {
                super.showNotification(model);
                // The shown marker is updated before the per-type count, and both are skipped if
                // super.showNotification throws.
                todayCondition.markShown();
                todayLimitCondition.recordTypeShown();
            }
        };
    }

    /**
     * Private, so instances come only from create's anonymous subclass. The second argument is the
     * outermost condition.
     */
    private RamLongTimeNotifyPush(ChainAction statement, ChainAction push) {
        super(statement, push);
    }



    @Override
    public NotificationModel buildModel() {
        NotificationModel mNotificationModel = new NotificationModel();
        //Title
        String[] contextText = NotifyTextProvider.getCloudTexts(4);
        // Counted once and used in both title paths.
        int num = BoostStats.getRunningAppCount();
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "runningAppCount = %d", num);
        }
        String titleFromCloud = "";
        // A cloud array with fewer than two entries throws inside the try and, like a format
        // failure, leaves the title null.
        if (contextText != null) {
            try {
                titleFromCloud = StringFormatUtil.format(contextText[0] + ", " + contextText[1], String.valueOf(num));
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    e.printStackTrace();
                    NLog.e(TAG, "format  异常");
                }
                titleFromCloud = null;
            }
        }
        // A count of 0 forces the local title even when the cloud text formatted. For example, 7
        // running apps with valid cloud texts give the cloud title, while 0 apps give
        // LocalNotifyText.getRunningAppsTitle(0).
        if (!TextUtils.isEmpty(titleFromCloud) && num != 0) {
            //云端获取文言
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "get data from cloud title = %s", titleFromCloud);
            }

            SpannableString spannableString = ChannelUtils.createColoredSpan(titleFromCloud,
                    R.color.nc_text_red_color);
            // If no span is produced, the plain string is used as the title.
            mNotificationModel.mTitle = spannableString != null ? spannableString : titleFromCloud;
        } else {
            //本地获取文言
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "RamLongTimeUnusedPushV2 get data from local");
            }
            String local = LocalNotifyText.getRunningAppsTitle(num);

            SpannableString spannableString = ChannelUtils.createColoredSpan(local,
                    R.color.nc_text_red_color);
            mNotificationModel.mTitle = spannableString != null ? spannableString : local;
        }

        mNotificationModel.mTickerTitle = mNotificationModel.mTitle;
        mNotificationModel.mRightButtonText = "boost";
        mNotificationModel.mNotifyId = 15;
        mNotificationModel.mPendingIntentRequestCode = mNotificationModel.mNotifyId;

        // The report fields carry the configured threshold, for example "2" with the default, and
        // not the measured number of days.
        String daysThresold = String.valueOf(RamLongTimeConfig.getInstance().getUnusedDaysThreshold());
        String reportMsg = StringFormatUtil.format("用户%s天没有进行手机加速的操作",daysThresold);
        //上报数据
        mNotificationModel.mReportMsg = reportMsg;
        mNotificationModel.mReportType = "6";
        mNotificationModel.mReportValue = daysThresold;
        // These events fire on every buildModel call, separately from the counters updated in
        // showNotification.
        EventKeys.reportEventWithApp(EventKeys.notificationDisplayBoostExpiredNum, SpaceApplication.getInstance());
        AnalyticsTracker.getInstance().sendCounter("2", "1");
        return mNotificationModel;
    }
}
