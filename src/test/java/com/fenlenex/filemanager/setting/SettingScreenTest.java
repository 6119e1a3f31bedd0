/*
 * Robolectric tests for SettingActivity. The first resets the quick-notify singletons and disables
 * the feature. It then toggles the quick-notify switch twice and expects the permanent
 * notification, tag "permanent_notification_tag" with id 30, to be posted and then cancelled. The
 * second checks that the notification row starts NotifySettingActivity.
 */
package com.fenlenex.filemanager.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.setting.notifysetting.NotifySettingActivity;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyConfig;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private static void tap(View view) {
        // The switch is driven through onTouchEvent with a lone ACTION_UP at (0, 0) and times 0,
        // not through performClick.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void quickNotifySwitchPostsTheBarAndRemovesIt() throws Exception {
        // Sets to null every static field whose type is the class itself, so the next getInstance
        // builds a fresh object instead of reusing one from an earlier test.
        for (Class<?> c : new Class<?>[]{QuickNotifyManager.class, QuickNotifyConfig.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Disabled before the activity is set up, so the first tap is the one that turns the bar
        // on.
        QuickNotifyConfig.getInstance().setQuickNotifyEnable(0);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        View bar = activity.findViewById(R.id.image_quicknotifybar_switch);
        tap(bar);
        assertNotNull(notifications.getNotification("permanent_notification_tag", 30));
        tap(bar);
        assertNull(notifications.getNotification("permanent_notification_tag", 30));
    }

    @Test
    public void notificationRowOpensNotificationSettings() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.layout_notification).performClick();
        // getNextStartedActivity returns the intent the row click started.
        assertEquals(NotifySettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
