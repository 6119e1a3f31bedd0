/*
 * Builds and shows the RAM-insufficient notification, type 5. create nests the condition stages:
 * the factory base, then the cache stage, today type limit, today shown and frequency stages, with
 * RamInsufficientCondition outermost. It returns an anonymous subclass whose showNotification also
 * records the display in the two daily counters. buildModel fills a NotificationModel whose title
 * shows the used-memory percentage. The title comes from cloud texts when they format
 * successfully, and from a local string resource otherwise. buildModel also sets notify id 14 and
 * the report fields, and sends two analytics events on each call.
 */
package com.ralrobex.spaceplus.notify.push.ram.insufficient;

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
import com.ralrobex.spaceplus.notify.text.NotifyTextProvider;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import device.memory.stats.MemoryUsage;

/**
 * @Description: 运行内存不足
 */
public class RamInsufficientNotifyPush extends BaseNotifyPush {
    /**
     * Each stage wraps the one built before it, so the order here is the nesting order. The same
     * type 5 goes to the factory, to each stage and to the cloud text lookup in buildModel.
     */
    public static BaseNotifyPush create(ChainAction statement) {
        BaseNotifyCondition notifyCondition = NotifyFactory.create(5);
        final NotifyCacheStage cacheStage = new NotifyCacheStage(notifyCondition, 5);
        final TodayTypeLimitCondition typeLimitCondition = new TodayTypeLimitCondition(cacheStage, 5);
        final TodayShownNotifyCondition shownCondition = new TodayShownNotifyCondition(typeLimitCondition, 5);
        final FrequencyNotifyCondition frequencyCondition = new FrequencyNotifyCondition(shownCondition, 5);

        RamInsufficientCondition ramInsufficientCondition = new RamInsufficientCondition(frequencyCondition);

        // The daily counters are updated through the captured finals, only after
        // super.showNotification has run.
        return new RamInsufficientNotifyPush(statement, ramInsufficientCondition) {
            @Override
            public void showNotification(NotificationModel model) {
                super.showNotification(model);
                if (DebugUtils.isDebug()) {
                    NLog.e(TAG, "RamUnsufficientPushV2 onNotifySuccess");
                }
                // Both counters are updated only if super.showNotification returns without
                // throwing, and markShown runs before recordTypeShown.
                shownCondition.markShown();
                typeLimitCondition.recordTypeShown();
            }
        };
    }



    /**
     * Protected so that the anonymous subclass in create can call it. The second argument is the
     * outermost condition of the chain.
     */
    protected RamInsufficientNotifyPush(ChainAction statement, ChainAction p) {
        super(statement, p);
    }

    @Override
    public NotificationModel buildModel() {
        // Read once, so the title, report message and report value all show the same percentage.
        int usageN = MemoryUsage.getUsedPercent( );
        //Title
        NotificationModel mNotificationModel = new NotificationModel();
        String[] contextText = NotifyTextProvider.getCloudTexts(5);
        String titleFromCloud = "";
        // Without braces this if covers only the try/catch. When there are no cloud texts, the
        // title stays empty and the local branch runs.
        if (contextText != null)
            try {
                // Joins the first two cloud texts with ", " and fills in the percentage, so a
                // usage of 83 becomes "83%". An array with fewer than two entries throws here and
                // is caught like a format failure.
                titleFromCloud = StringFormatUtil.format(contextText[0] + ", " + contextText[1], usageN + "%");
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    e.printStackTrace();
                    NLog.e(TAG, "format  异常");
                }
                // Null and empty titles both count as empty for TextUtils.isEmpty below, so either
                // one sends the build to the local text.
                titleFromCloud = null;
            }
        if (!TextUtils.isEmpty(titleFromCloud)) {
            //云端获取文言
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "get data from cloud title = %s", titleFromCloud);
            }

            SpannableString spannableString = ChannelUtils.createColoredSpan(titleFromCloud,
                    R.color.nc_text_red_color);
            // If no span is produced, the plain formatted string is used as the title.
            mNotificationModel.mTitle = spannableString != null ? spannableString : titleFromCloud;
        } else {
            //本地获取文言
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "RamUnsufficientPushV2 get data from local");
            }
            // The local fallback formats the same percentage string into the nc_boost_tip1
            // resource.
            String local = ResourceUtils.getFormattedString(R.string.nc_boost_tip1, usageN + "%");

            SpannableString spannableString = ChannelUtils.createColoredSpan(local,
                    R.color.nc_text_red_color);
            mNotificationModel.mTitle = spannableString != null ? spannableString : local;
        }

        mNotificationModel.mTickerTitle = mNotificationModel.mTitle;
        mNotificationModel.mRightButtonText = "boost";
        mNotificationModel.mNotifyId = 14;
        mNotificationModel.mPendingIntentRequestCode = mNotificationModel.mNotifyId;

        //上报数据
        String reportMsg = StringFormatUtil.format("手机内存占用高达%s", usageN + "%");
        mNotificationModel.mReportMsg = reportMsg;
        mNotificationModel.mReportType = "4";
        mNotificationModel.mReportValue = String.valueOf(usageN);
        // These events fire on every buildModel call, separately from the shown counters that are
        // updated in showNotification.
        EventKeys.reportEventWithApp(EventKeys.notificationDisplayBoostSizeNum, SpaceApplication.getInstance());
        AnalyticsTracker.getInstance().sendCounter("1", "1");
        return mNotificationModel;
    }
}
