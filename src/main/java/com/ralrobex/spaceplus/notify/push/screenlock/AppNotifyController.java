/*
 * A singleton keeping the screen-lock type's values in NoticeBarBase's storage. It holds the last
 * post time and a fixed daily count taken from defaults. A click sets the hours-later key to -1,
 * and a dismissal sets it to DEFAULT_HOURS_LATER.
 */
package com.ralrobex.spaceplus.notify.push.screenlock;

import com.ralrobex.spaceplus.notify.NoticeBarBase;
import com.ralrobex.spaceplus.setting.control.bean.NotificationSettings;

/**
 * Limits of the screen-lock notification (type 8, id 18): the cloud sends no section for it, so
 * its defaults hold.
 */
public class AppNotifyController extends NoticeBarBase {
    private static AppNotifyController instance;

    /**
     * Lazy creation under the class lock, so every caller gets the same instance.
     */
    public static synchronized AppNotifyController getInstance() {
        if (instance == null) {
            instance = new AppNotifyController();
        }
        return instance;
    }

    public long getLastNotifyTime() {
        // Returns -1 until the first post time is written.
        return getLongValue("last_notify_screen_lock_time", -1L);
    }

    public void setLastNotifyTime(long time) {
        setLongValue("last_notify_screen_lock_time", time);
    }

    public int getTimes() {
        // Always returns the default, since no stored value is read for this limit.
        return NotificationSettings.ScreenLock.DEFAULT_NOTIFY_SCREENLOCK_ALLTIMES;
    }

    public void onNotifyClicked() {
        setIntValue("TYPE_SCREEN_LOCK_HOURSE_LATER", -1);
    }

    public void onNotifyCanceled() {
        setIntValue("TYPE_SCREEN_LOCK_HOURSE_LATER", NotificationSettings.ScreenLock.DEFAULT_HOURS_LATER);
    }
}
