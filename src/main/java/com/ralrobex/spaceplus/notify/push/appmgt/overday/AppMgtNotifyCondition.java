/*
 * Builds the app-management push together with its condition chain. The shared gates come from
 * NotifyFactory, then the cached remote switch, a per-type daily limit, a shown-today check and a
 * frequency check, each stage wrapping the one before it. When started through BaseNotifyPush, it
 * counts user apps left unused past the threshold. It builds a model only when that count reaches
 * DEFAULT_APP_COUNT. After a successful post, the anonymous subclass records the post in the
 * shown-today and type-limit stages so that later runs take it into account.
 */
package com.ralrobex.spaceplus.notify.push.appmgt.overday;

import android.app.usage.UsageStats;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.format.DateUtils;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsHelper;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.condition.factory.NotifyFactory;
import com.ralrobex.spaceplus.notify.condition2.FrequencyNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.NotifyCacheStage;
import com.ralrobex.spaceplus.notify.condition2.TodayShownNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.TodayTypeLimitCondition;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralrobex.spaceplus.setting.control.bean.NotificationSettings;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import java.util.Map;

/**
 * The app-management notification (type 6, id 16): installed apps nobody opened for a week.
 */
public class AppMgtNotifyCondition extends BaseNotifyPush {

    /**
     * Each stage takes the previous stage as its parent, so the push holds only the outermost
     * stage. shownCondition and typeLimit are final locals so that the overriding showNotification
     * below can reach them.
     */
    public static AppMgtNotifyCondition create(ChainAction previous) {
        NotifyCacheStage cacheStage = new NotifyCacheStage(NotifyFactory.create(6), 6);
        final TodayTypeLimitCondition typeLimit = new TodayTypeLimitCondition(cacheStage, 6);
        final TodayShownNotifyCondition shownCondition = new TodayShownNotifyCondition(typeLimit, 6);
        return new AppMgtNotifyCondition(previous, new FrequencyNotifyCondition(shownCondition, 6)) {
            @Override
            public void showNotification(NotificationModel model) {
                // super runs first and records the global last-notify time and count. The per-type
                // records follow it.
                super.showNotification(model);
                shownCondition.markShown();
                typeLimit.recordTypeShown();
            }
        };
    }

    private AppMgtNotifyCondition(ChainAction previous, ChainAction condition) {
        super(previous, condition);
    }

    @Override
    public NotificationModel buildModel() {
        int count = countUnusedApps(NotificationSettings.AppMgt.DEFAULT_APPMGT_OVER_DAY_NO_USED_NOTIFY_THRESOLD);
        // With too few apps there is no model, and BaseNotifyPush passes the turn to the previous
        // push.
        if (count < NotificationSettings.AppMgt.DEFAULT_APP_COUNT) {
            return null;
        }
        NotificationModel model = new NotificationModel();
        String title = ResourceUtils.getFormattedString(R.string.nc_appmgt_tip1, String.valueOf(count));
        model.mTitle = ChannelUtils.createColoredSpan(title, R.color.nc_text_red_color);
        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = "clean";
        model.mNotifyId = 16;
        // The notification id doubles as the PendingIntent request code, so both are 16.
        model.mPendingIntentRequestCode = model.mNotifyId;
        model.mReportType = "8";
        model.mReportValue = String.valueOf(count);
        return model;
    }

    /** Apps the user installed over days ago and has not used since; 0 without usage access. */
    private static int countUnusedApps(int days) {
        // Usage stats need API 21 and usage access. Without them the count is 0, so the threshold
        // check above normally suppresses the notification.
        if (Build.VERSION.SDK_INT < 21 || !UsageStatsHelper.hasUsageStatsPermission()) {
            return 0;
        }
        // days is an int and DAY_IN_MILLIS is a long, so the product is computed as a long. With
        // days = 7, since is now minus 604,800,000 ms.
        long since = System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS;
        // The map holds packages that have usage records in the window. A package missing from it
        // counts as unused.
        Map<String, UsageStats> used = UsageStatsHelper.getUsageStatsManager()
                .queryAndAggregateUsageStats(since, System.currentTimeMillis());
        int count = 0;
        for (PackageInfo info : SpaceApplication.getContext().getPackageManager().getInstalledPackages(0)) {
            // Three filters apply: system apps are skipped, apps installed inside the window are
            // skipped as too new to judge, and apps with any recorded use are skipped.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && info.firstInstallTime < since && !used.containsKey(info.packageName)) {
                count++;
            }
        }
        return count;
    }
}
