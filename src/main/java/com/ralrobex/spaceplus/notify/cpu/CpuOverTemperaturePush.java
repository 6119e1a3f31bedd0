/*
 * Builds and shows the CPU over-temperature notification, notification type 7. create wraps a
 * factory-built base condition in a chain of stages, each taking the previous one as its inner
 * action: cache stage, daily type limit, same-day repeat check, frequency limit, then the
 * temperature-interval check. That last, outermost stage is what the push receives. After showing,
 * the returned anonymous subclass records the notification on the same repeat-check and type-limit
 * objects the chain uses. buildModel takes the title from cloud text when available and otherwise
 * from local string resources, then fills fixed ids and report fields.
 */
package com.ralrobex.spaceplus.notify.cpu;

import android.text.SpannableString;
import android.text.TextUtils;

import com.ralrobex.space.R;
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
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import system.monitor.data.CpuTemperatureData;

/**
 * cpu 通知推送
 */

public class CpuOverTemperaturePush extends BaseNotifyPush {



    /**
     * constructor
     */
    protected CpuOverTemperaturePush(ChainAction condition, ChainAction adCondition) {
        // The superclass takes the ad condition first and the notify chain second, the reverse of
        // this constructor's parameter order.
        super(adCondition, condition);
    }

    /**
     * 工厂方法创建 cpu 通知推送对象（通知类型 7）
     */
    public static CpuOverTemperaturePush create(ChainAction adCondition) {
        BaseNotifyCondition conAve = NotifyFactory.create(7);
        // Construction order fixes the nesting: each new stage receives the one built before it,
        // so overTemperatureCondition, built last, wraps all the others.
        NotifyCacheStage cacheStage = new NotifyCacheStage(conAve, 7);
        //追加 - 每日通知数量限制
        final TodayTypeLimitCondition typeLimitCondition = new TodayTypeLimitCondition(cacheStage, 7);
        //追加 - 当天不能重复推送相同的通知
        final TodayShownNotifyCondition provePushCon = new TodayShownNotifyCondition(typeLimitCondition, 7);
        //追加 - 频率限制
        final FrequencyNotifyCondition frequencyCon = new FrequencyNotifyCondition(provePushCon, 7);
        //追加 - CPU温度过高和间隔时间范围内 限制
        final CpuOverTemperatureThresholdCon overTemperatureCondition = new CpuOverTemperatureThresholdCon(frequencyCon);
        return new CpuOverTemperaturePush(overTemperatureCondition, adCondition) {
            @Override
            public void showNotification(NotificationModel model) {
                super.showNotification(model);
                // The condition objects are final so this override updates the same instances the
                // chain checks; marking runs after super.showNotification.
                provePushCon.markShown();// 记录通知已经显示
                typeLimitCondition.recordTypeShown();// 记录通知类型
            }
        };
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public NotificationModel buildModel() {
        NotificationModel model = new NotificationModel();
        // The temperature is read once and reused for the title, the report message and the report
        // value, so all three agree.
        int temperature = CpuTemperatureData.getTemperature();
        //云控数据
        CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean =
                CpuNotifyConfig.getInstance().getCpuBean();
        // promptType chooses the title text here and, further down, which report type is sent.
        int promptType = NotifyTextProvider.getPromptType(cpuBean);
        String notifyMsg = NotifyTextProvider.getNotifyMessage(promptType, cpuBean, temperature);
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "promptType = %s, cloud notifyMsg = %s", promptType, notifyMsg);
        }
        //带颜色数据
        if (!TextUtils.isEmpty(notifyMsg)) {
            //这里默认红色
            SpannableString colorTitle = ChannelUtils.createColoredSpan(
                    notifyMsg,
                    R.color.nc_text_red_color,
                    true);
            // createColoredSpan can return null; the plain string is then used so the title is
            // never left unset.
            if (colorTitle != null) {
                model.mTitle = colorTitle;
            } else {
                model.mTitle = notifyMsg;
            }
        } else {
            // 云控类型 0/1 换成本地类型 2/3
            if (promptType == 0) {
                promptType = 2;
            }
            // The checks run in order, so a 0 already turned into 2 is not caught by the check for
            // 1; any other value passes through unchanged.
            if (promptType == 1) {
                promptType = 3;
            }
            String localNotifyMsg;
            // Only type 2 formats in the real temperature; 3 and any other value get the fixed
            // template string nc_cpu_tip2.
            if (promptType == 2) {
                //local real
                localNotifyMsg = ResourceUtils.getFormattedString(
                        R.string.nc_cpu_tip1,
                        CpuTemperatureData.formatTemperature(temperature));
            } else {
                //local template
                localNotifyMsg = ResourceUtils.getString(R.string.nc_cpu_tip2);
            }
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "get data from promptType = %s, local title = %s", promptType, localNotifyMsg);
            }
            SpannableString colorTitle = ChannelUtils.createColoredSpan(
                    localNotifyMsg,
                    R.color.nc_text_red_color);
            if (colorTitle != null) {
                model.mTitle = colorTitle;
            } else {
                model.mTitle = localNotifyMsg;
            }
        }

        // The ticker shows the same styled or plain title.
        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString(R.string.nc_cpu_check_btn_reduce);
        // The pending intent request code equals the notification id 17.
        model.mNotifyId = 17;
        model.mPendingIntentRequestCode = model.mNotifyId;
        // Follows the possibly remapped promptType. With a cloud message, 0 gives "10" and 1 gives
        // "11". With the local fallback, 0 becomes 2 and still gives "10", 1 becomes 3 and gives
        // "11". Any other value also gives "11".
        if (promptType == 0 || promptType == 2) {
            model.mReportMsg = StringFormatUtil.format("CPU温度高达%1$s，立即降温保护手机性能！",
                    CpuTemperatureData.formatTemperature(temperature));
            model.mReportType = "10";
        } else {
            model.mReportMsg = "CPU温度过高，担心损坏手机性能？";
            model.mReportType = "11";
        }
        // The raw integer temperature is reported, not the formatted string.
        model.mReportValue = String.valueOf(temperature);
        return model;
    }
}
