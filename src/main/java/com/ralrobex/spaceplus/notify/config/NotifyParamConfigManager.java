/*
 * Stores notification bookkeeping in a private SharedPreferences file and reads notification
 * limits from cloud control. A lazily created singleton offers typed getters and setters over the
 * BasePreferenceManager helpers, each tied to a fixed string key. These cover clean and app start
 * times, the last notify time, today's date string and the daily totals per feature type. The
 * notification conditions read and reset these values. getMaxNotifyCountOneDay and getNoticeHours
 * combine the cloud notice bar settings with built-in defaults.
 */
package com.ralrobex.spaceplus.notify.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

public class NotifyParamConfigManager extends BasePreferenceManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NotifyParamConfigManager instance;
    private SharedPreferences sharedPreferences;

    public static NotifyParamConfigManager getInstance() {
        if (instance == null) {
            synchronized (NotifyParamConfigManager.class) {
                if (instance == null) {
                    instance = new NotifyParamConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public SharedPreferences getSharedPreference() {
        // Opened on first use from the application context; later calls reuse the same handle.
        if (sharedPreferences == null) {
            sharedPreferences = SpaceApplication.getContext()
                    .getSharedPreferences("notify_param_config_sp_name", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public long getLastJunkCleanTime() {
        return getLongValue("last_junk_clean_time", 0);
    }


    public void setLastJunkCleanTime(long time) {
        setLongValue("last_junk_clean_time", time);
    }

    public void setAppStartTime(long time) {
        if (DebugUtils.isDebug()) {
            NLog.e(BaseNotifyPush.TAG, "setAppStartTime time = %s", time);
        }
        setLongValue("key_notification_app_start_time",  time);
    }

    public void setLongByKey(String key, long time) {
        setLongValue(key, time);
    }

    public long getLongByKey(String key) {
        return getLongValue(key, 0);
    }

    public long getLastNotifyTime() {
        // A value of -1 means nothing has been recorded; Over2HoursCondition then sees a gap
        // larger than any interval.
        return getLongValue("last_notify_time", -1);
    }

    public void setLastNotifyTime(Long time) {
        setLongValue("last_notify_time", time);
    }

    public String getNotificationTime() {
        // The empty default never equals a non-empty date, so OverMaxNumberCondition treats a
        // missing value as a new day.
        return getStringValue("key_notification_time", "");
    }

    public void setNotificationTime(String time) {
        setStringValue("key_notification_time", time);
    }

    public int getNotificationCount() {
        // Holds the running total for the day recorded by getNotificationTime.
        // OverMaxNumberCondition compares it with the daily maximum and zeroes it along with the
        // per-type counts when the date changes.
        return getIntValue("key_notification_count", 0);
    }

    public void setNotificationCount(int count) {
        if (DebugUtils.isDebug()) {
            NLog.d("NotifyParamConfigManager", "setTodayNotificationCount count = %d", count);
        }
        setIntValue("key_notification_count", count);
    }
    public void setNotificationCountForJunk(int count) {
        if (DebugUtils.isDebug()) {
            NLog.d("NotifyParamConfigManager", "setTodayNotificationCountForJunk count = %d", count);
        }
        setIntValue("key_notification_count_for_junk", count);
    }

    public int getNotificationCountForJunk() {
        return getIntValue("key_notification_count_for_junk", 0);
    }

    public void setNotificationCountForBoost(int count) {
        if (DebugUtils.isDebug()) {
            NLog.d("NotifyParamConfigManager", "setTodayNotificationCountForBoost count = %d", count);
        }
        setIntValue("key_notification_count_for_boost", count);
    }

    public int getNotificationCountForBoost() {
        return getIntValue("key_notification_count_for_boost", 0);
    }

    public void setNotificationCountForAppMgt(int count) {
        if (DebugUtils.isDebug()) {
            NLog.d("NotifyParamConfigManager", "setTodayNotificationCountForAppMgt count = %d", count);
        }
        setIntValue("key_notification_count_for_appmgt", count);
    }

    public int getNotificationCountForAppMgt() {
        return getIntValue("key_notification_count_for_appmgt", 0);
    }

    public void setNotificationCountForCpu(int count) {
        setIntValue("key_notification_count_for_cpu", count);
    }

    public int getNotificationCountForCpu() {
        return getIntValue("key_notification_count_for_cpu", 0);
    }

    public void setNotificationCountForScreenLock(int count) {
        setIntValue("key_notification_count_for_screen_lock", count);
    }

    public int getNotificationCountForScreenLock() {
        return getIntValue("key_notification_count_for_screen_lock", 0);
    }

    public void setNotClickedCountForScreenLock(int count) {
        setIntValue("key_notification_not_clicked_count_for_screen_lock", count);
    }

    public int getNotClickedCountForScreenLock() {
        return getIntValue("key_notification_not_clicked_count_for_screen_lock", 0);
    }

    public int getNotClickedTypeForScreenLock() {
        return getIntValue("key_notification_not_clicked_type_for_screen_lock", 1);
    }

    public int getMaxNotifyCountOneDay() {
        // Over2HoursCondition multiplies this value by 60 * 1000 and uses it as the minimum gap in
        // milliseconds between notifications. The default 120 therefore gives two hours.
        int defaultCount = 120;
        CloudControlManager cloudControlManager = CloudControlManager.getInstance();
        CloudControlNoticeBarBean notifyBean = cloudControlManager.getNoticeBarBean();
        if (DebugUtils.isDebug()) {
            NLog.d("NotifyParamConfigManager", "getMaxNotifyCountOneDay notifyBean = %s", notifyBean);
        }
        if (notifyBean != null && notifyBean.common != null
                && !TextUtils.isEmpty(notifyBean.common.dayNoticeInterval)) {
            int maxCount = StringFormatUtil.parseInt((Object) notifyBean.common.dayNoticeInterval);
            // A cloud value for which parseInt returns 0 is treated as unset, so the default
            // stays. For example, a dayNoticeInterval of "180" gives 180, which is three hours in
            // Over2HoursCondition.
            if (maxCount != 0) {
                defaultCount = maxCount;
            }
        }
        return defaultCount;
    }

    public int[] getNoticeHours() {
        CloudControlManager cloudControlManager = CloudControlManager.getInstance();
        CloudControlNoticeBarBean notifyBean = cloudControlManager.getNoticeBarBean();
        // A new array is built on every call, so callers can change it without affecting later
        // results. Index 0 is the begin hour and index 1 the end hour.
        int[] notifyHours = new int[] {9, 22};

        if (notifyBean != null && notifyBean.common != null) {
            CloudControlNoticeBarBean.NoticeBarCommonBean commonBean = notifyBean.common;

            if (!TextUtils.isEmpty(commonBean.noticeBeginTime)) {
                int startTime = StringFormatUtil.parseInt((Object) commonBean.noticeBeginTime);
                // Each bound is overridden separately, and a parsed 0 leaves that bound at its
                // default. For example, a cloud begin time of "8" with no stop time gives {8, 22}.
                if (startTime != 0) {
                    notifyHours[0] = startTime;
                }
            }

            if (!TextUtils.isEmpty(commonBean.noticeStopTime)) {
                int stopTime = StringFormatUtil.parseInt((Object) commonBean.noticeStopTime);
                if (stopTime != 0) {
                    notifyHours[1] = stopTime;
                }
            }
        }

        return notifyHours;

    }
}
