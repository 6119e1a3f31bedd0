/*
 * A singleton over private preferences named "app_state", which getSharedPreference opens on first
 * use and then keeps. Absent keys fall back to defaults: auto clean off, notifications, storage
 * notice and memory cache on, and interval and size from the NotificationSettings.Rubbish
 * constants. For the interval and the size, the presence of the key, not its value, marks a choice
 * by the user. isForeground asks ActivityManager about this process.
 */
package com.ralrobex.spaceplus.base.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralrobex.spaceplus.setting.control.bean.NotificationSettings;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * The user's app-wide choices (auto clean, notifications and their interval and size, the
 * quick-notify bar) and whether the app is in the foreground.
 */
public class AppStateManager extends BasePreferenceManager {
    private static final String KEY_NOTIFY_INTERVAL = "notify_interval_days";
    private static final String KEY_NOTIFY_SIZE = "notify_size_mb";
    private static AppStateManager instance;
    private SharedPreferences preferences;

    /**
     * Synchronized, so only one instance is made per process.
     */
    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    @Override
    public SharedPreferences getSharedPreference() {
        if (preferences == null) {
            preferences = BaseApplication.getContext().getSharedPreferences("app_state", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean isAutoCleanEnabled() {
        return getBooleanValue("auto_clean", false);
    }

    public void setAutoCleanEnabled(boolean enabled) {
        setBooleanValue("auto_clean", enabled);
    }

    public void setAutoCleanConfigured(boolean configured) {
        setBooleanValue("auto_clean_configured", configured);
    }

    /** The auto-clean card is recommended until auto clean is on or the user has chosen. */
    public boolean isRecommended() {
        // True once auto clean is on or the configured flag is set; false only while neither is
        // stored as true.
        return isAutoCleanEnabled() || getBooleanValue("auto_clean_configured", false);
    }

    public boolean isNotificationEnabled() {
        return getBooleanValue("notification_enabled", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        setBooleanValue("notification_enabled", enabled);
    }

    /** The low-storage notification's switch in the notification settings; on until turned off. */
    public boolean isStorageNotifyOn() {
        return getBooleanValue("storage_notify", true);
    }

    public void setStorageNotifyOn(boolean on) {
        setBooleanValue("storage_notify", on);
    }

    public void setQuickNotifyEnabled(boolean enabled) {
        setBooleanValue("quick_notify", enabled);
    }

    public boolean isMemoryCacheEnabled() {
        return getBooleanValue("memory_cache", true);
    }

    public void setNotifyInterval(int days) {
        setIntValue(KEY_NOTIFY_INTERVAL, days);
    }

    public int getJunkIntervalDays() {
        // Without a stored value the NotificationSettings.Rubbish default is returned.
        return getIntValue(KEY_NOTIFY_INTERVAL, NotificationSettings.Rubbish.DEFAULT_UNUSED_INTERVAL_DAY_THRESOLD);
    }

    /** The user's interval, once chosen, takes the place of the cloud's. */
    public boolean isCloudIntervalIgnored() {
        // Presence is what counts: after setNotifyInterval(3), getJunkIntervalDays gives 3 and
        // this gives true, even if the stored value equals the default.
        return getSharedPreference().contains(KEY_NOTIFY_INTERVAL);
    }

    public void setNotifySize(int sizeMb) {
        setIntValue(KEY_NOTIFY_SIZE, sizeMb);
    }

    public int getDefaultJunkSizeThreshold() {
        return getIntValue(KEY_NOTIFY_SIZE, NotificationSettings.Rubbish.DEFAULT_JUNK_OVERSIZE_THRESOLD);
    }

    /** The user's size, once chosen, takes the place of the cloud's. */
    public boolean isSizeThresholdFixed() {
        // Works like isCloudIntervalIgnored: any stored size, default or not, counts as chosen.
        return getSharedPreference().contains(KEY_NOTIFY_SIZE);
    }

    public boolean isForeground() {
        Context context = BaseApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and then the app counts as not in the
        // foreground.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // Only an exact IMPORTANCE_FOREGROUND counts; a process that is only visible
                    // returns false.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
