/*
 * Builds and shows the junk oversize notification, notification type 2. create assembles the same
 * kind of chain as the CPU push (factory base, cache stage, daily type limit, same-day repeat
 * check, frequency limit), with the junk size threshold check outermost. After each shown
 * notification, the returned anonymous subclass marks the repeat check and records the type.
 * buildModel formats the current junk size into a cloud or local title, fills fixed ids and report
 * fields, and sends display analytics while building.
 */
package com.ralrobex.spaceplus.notify.junk.oversize;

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
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import system.monitor.data.JunkSizeData;

/**
 * 垃圾过大通知推送（通知类型 2）
 */

public class JunkOverSizePush extends BaseNotifyPush {


    public static JunkOverSizePush create(ChainAction adCondition) {
        BaseNotifyCondition conAve = NotifyFactory.create(2);
        NotifyCacheStage notifyCacheStage = new NotifyCacheStage(conAve,
                2);
        //追加 - 每日通知数量限制
        final TodayTypeLimitCondition typeLimitCondition = new TodayTypeLimitCondition(notifyCacheStage, 2);
        //追加 = 当天不能重复推送相同的通知
        final TodayShownNotifyCondition provePushCon = new TodayShownNotifyCondition(typeLimitCondition, 2);
        //追加 - 频率限制
        final FrequencyNotifyCondition frequencyCon = new FrequencyNotifyCondition(provePushCon, 2);
        //追加 - 垃圾过大 在指定阈值下不显示
        final JunkOverSizeCondition junkOverSizeThresoldCon = new JunkOverSizeCondition(frequencyCon);

        // The subclass captures the same condition instances that sit inside the chain, so marking
        // them after showing affects later checks by this push.
        return new JunkOverSizePush(junkOverSizeThresoldCon, adCondition) {
            @Override
            public void showNotification(NotificationModel model) {
                super.showNotification(model);

                provePushCon.markShown();// 记录通知已经显示
                typeLimitCondition.recordTypeShown();// 记录通知类型
            }
        };
    }


    /**
     * constructor
     */
    private JunkOverSizePush(ChainAction condition, ChainAction adCondition) {
        // Arguments are handed to the superclass ad condition first, chain second.
        super(adCondition, condition);
    }


    @Override
    public NotificationModel buildModel() {
        long junkSize = JunkSizeData.getJunkSize();
        // The appmgr SizeFormatter formats the title; the imported util SizeFormatter is used for
        // the report fields below.
        String junkSizeStr = com.ralrobex.spaceplus.appmgr.util.SizeFormatter.formatSize(junkSize);
        NotificationModel model = new NotificationModel();
        String[] bundles = NotifyTextProvider.getCloudTexts(2);
        String title = "";
        if (bundles != null) {
            try {
                // Joins the first two cloud strings with ", " and formats the size string S into
                // them, e.g. "Found %s junk" and "clean now" give "Found S junk, clean now".
                title = StringFormatUtil.format(bundles[0] + ", " + bundles[1], junkSizeStr);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    e.printStackTrace();
                    NLog.e(TAG, "format  异常");
                }
                title = null;
            }

        }

        // A null bundles array leaves title as "", so that case also takes the local branch.
        if (!TextUtils.isEmpty(title)) {
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "get data from cloud title = %s", title);
            }
            //这里默认红色
            SpannableString colorTitle = ChannelUtils.createColoredSpan(
                    title,
                    R.color.nc_text_red_color);
            // The plain string is used when span creation returns null.
            if (colorTitle != null) {
                model.mTitle = colorTitle;
            } else {
                model.mTitle = title;
            }
        } else {

            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "JunkOverSizePush get data from local");
            }
            String localTitle = ResourceUtils.getFormattedString(
                    R.string.nc_junk_tip3,
                    junkSizeStr);
            SpannableString colorTitle = ChannelUtils.createColoredSpan(
                    localTitle,
                    R.color.nc_text_red_color);
            if (colorTitle != null) {
                model.mTitle = colorTitle;
            } else {
                model.mTitle = localTitle;
            }
        }
        model.mTickerTitle = model.mTitle;


        model.mRightButtonText =  "clean";
        // Notification id 12, also used as the pending intent request code.
        model.mNotifyId = 12;
        model.mPendingIntentRequestCode = model.mNotifyId;
        // The report message shows the size with zero decimal places and no space, while the
        // report value gives the size in megabytes.
        model.mReportMsg = StringFormatUtil.format("发现%s垃圾", SizeFormatter.formatSizeNoSpace(junkSize, 0));
        model.mReportType = "2";

        model.mReportValue = SizeFormatter.formatSizeToMb(junkSize);
        // These two events are sent each time buildModel runs.
        EventKeys.reportEventWithApp(EventKeys.notificationDisplayJunkfileSizelimit, SpaceApplication.getInstance());
        AnalyticsTracker.getInstance().sendCounter("5", "1");
        return model;
    }

}
