/*
 * Reads the cloud-control beans from one private preferences file through a lazily created
 * singleton and a shared Gson. For each key, `read` parses the stored JSON. When that is empty,
 * unparsable or parses to null, it falls back to a new bean made by the bean's no-argument
 * constructor. The same file also keeps the first-tip flag, and the class offers helpers for the
 * bounds of today in local time.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlAdvertisementBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlCleaningRulesBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.Calendar;

/**
 * The remote switches (notification bar, ads, cleaning rules): each bean is read from the JSON
 * the receiving code keeps in the preferences file PREFS_NAME, and is the bean's defaults when
 * nothing (or nothing readable) is stored.
 */
public class CloudControlManager {
    public static final String PREFS_NAME = "cloud_control";
    public static final String KEY_NOTICE_BAR = "notice_bar";
    public static final String KEY_ADVERTISEMENT = "advertisement";
    public static final String KEY_CLEANING_RULES = "cleaning_rules";
    private static CloudControlManager instance;
    private final Gson gson = new Gson();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CloudControlManager getInstance() {
        if (instance == null) {
            instance = new CloudControlManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // Both a missing value and an empty string skip the parse and go to the defaults.
        if (!TextUtils.isEmpty(json)) {
            try {
                T bean = gson.fromJson(json, type);
                // Gson gives null for JSON that is just "null", and in that case the defaults are
                // used too.
                if (bean != null) {
                    return bean;
                }
            } catch (RuntimeException e) {
                // A malformed value is logged and handled the same as a missing one.
                NLog.e("CloudControlManager", e);
            }
        }
        try {
            // This needs an accessible no-argument constructor on the bean. Without one, the
            // failure comes back as IllegalStateException instead of a null bean.
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public CloudControlNoticeBarBean getNoticeBarBean() {
        return read(KEY_NOTICE_BAR, CloudControlNoticeBarBean.class);
    }

    public CloudControlAdvertisementBean getAdvertisementBean() {
        return read(KEY_ADVERTISEMENT, CloudControlAdvertisementBean.class);
    }

    public CloudControlCleaningRulesBean getCleaningRules() {
        return read(KEY_CLEANING_RULES, CloudControlCleaningRulesBean.class);
    }

    public boolean isFirstShowTip() {
        // This is true until the flag is first stored.
        return prefs().getBoolean("first_show_tip", true);
    }

    public void setFirstShowTip(boolean first) {
        prefs().edit().putBoolean("first_show_tip", first).apply();
    }

    /** Today's first millisecond. */
    public static long getTodayStart() {
        // Uses the default time zone and clears the hour, minute, second and millisecond in turn,
        // which gives local midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Today's last millisecond. */
    public static long getTodayEnd() {
        Calendar c = Calendar.getInstance();
        // Adding a calendar day, rather than a fixed 24 hours, follows local days that run 23 or
        // 25 hours. Subtracting 1 from the next midnight gives 23:59:59.999.
        c.setTimeInMillis(getTodayStart());
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }
}
