/*
 * A singleton over NoticeBarBase's stored values for the app-management type. It keeps the last
 * post time and returns a fixed daily count from defaults. After a click it writes -1 to the
 * hours-later key, and after a dismissal it writes DEFAULT_HOURS_LATER.
 */
package com.ralrobex.spaceplus.notify.push.appmgt.overday;

import com.ralrobex.spaceplus.notify.NoticeBarBase;
import com.ralrobex.spaceplus.setting.control.bean.NotificationSettings;

/**
 * Limits of the app-management notification (type 6): the cloud sends no section for it, so
 * its defaults hold.
 */
public class AppMgtNotifyLimit extends NoticeBarBase {
    private static AppMgtNotifyLimit instance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized AppMgtNotifyLimit getInstance() {
        if (instance == null) {
            instance = new AppMgtNotifyLimit();
        }
        return instance;
    }

    public long getLastNotifyTime() {
        // Returns -1 when no post time has been stored yet.
        return getLongValue("last_notify_appmgt_over_day_time", -1L);
    }

    public void setLastNotifyTime(long time) {
        setLongValue("last_notify_appmgt_over_day_time", time);
    }

    public int getTimes() {
        // No stored or remote value is consulted; the default constant is always returned.
        return NotificationSettings.AppMgt.DEFAULT_NOTIFY_APPMGT_ALLTIMES;
    }

    public void onNotifyClicked() {
        setIntValue("TYPE_APPMGT_OVER_DAY_HOURSE_LATER", -1);
    }

    public void onNotifyCanceled() {
        setIntValue("TYPE_APPMGT_OVER_DAY_HOURSE_LATER", NotificationSettings.AppMgt.DEFAULT_HOURS_LATER);
    }
}
