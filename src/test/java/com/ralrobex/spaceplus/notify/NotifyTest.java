/*
 * Tests the notification checks run by NotifyHelper.runNotifyChecks against faked module answers.
 * setUp clears the preferences of six config singletons, widens the cloud notice hours to the
 * whole day, and registers stub junk and boost modules. The tests cover the junk notification with
 * id 12 and the storage notification with id 13. They also cover the spacing between checks, the
 * daily maximum, handling of a tap, and the popup after boot.
 */
package com.ralrobex.spaceplus.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ralrobex.spaceplus.Dialog.DiskSpaceActivity;
import com.ralrobex.spaceplus.base.utils.TimeUtils;
import com.ralrobex.spaceplus.delegate.DelegateRegistry;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    /**
     * Static so the stub junk module reads its current value at call time; each test sets it
     * before running the checks, and setUp resets it to 0.
     */
    private static long junkBytes;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the singletons keep their preferences across tests
        for (BasePreferenceManager m : new BasePreferenceManager[]{NotifyParamConfigManager.getInstance(),
                JunkOverSizeConfig.getInstance(), JunkLongTimeConfig.getInstance(), StorageInsufficientConfig.getInstance(),
                RamInsufficientConfig.getInstance(), RamLongTimeConfig.getInstance()}) {
            m.getSharedPreference().edit().clear().commit();
        }
        // notice hours all day, so the run does not depend on the clock
        app.getSharedPreferences(CloudControlManager.PREFS_NAME, 0).edit().putString(CloudControlManager.KEY_NOTICE_BAR,
                "{\"common\":{\"noticeBeginTime\":\"-1\",\"noticeStopTime\":\"25\"}}").commit();
        junkBytes = 0;
        // Whatever the command, the stub answers with the current junkBytes under junkSize.
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.junk", new DelegateRegistry.ModuleCallback() {
            @Override
            public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
                Bundle result = new Bundle();
                result.putLong("junkSize", junkBytes);
                return result;
            }
        });
        // The stub boost module answers with the current time under result.
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.boost", new DelegateRegistry.ModuleCallback() {
            @Override
            public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
                Bundle result = new Bundle();
                result.putLong("result", System.currentTimeMillis());
                return result;
            }
        });
    }

    private void lowInternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 blocks with 3 free and 3 available means 97 of 100 blocks are used, the 97% the
        // storage test expects.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 3, 3);
    }

    @Test
    public void junkOverThresholdPostsNotification12WithItsText() {
        // 500 MiB is 524,288,000 bytes.
        junkBytes = 500L * 1024 * 1024;
        NotifyHelper.runNotifyChecks();
        Notification n = notifications.getNotification(12);
        assertNotNull(n);
        assertTrue(n.tickerText.toString().contains("of junk files found"));
        // A count of one means nothing besides notification 12 was posted.
        assertEquals(1, notifications.size());
    }

    @Test
    public void secondCheckWithinTwoHoursPostsNone() {
        junkBytes = 500L * 1024 * 1024;
        NotifyHelper.runNotifyChecks();
        lowInternalStorage();
        // Low storage is set only after the first post, so a missing 13 shows the second check was
        // held back, not that storage was fine.
        NotifyHelper.runNotifyChecks();
        assertNull(notifications.getNotification(13));
        assertEquals(1, notifications.size());
    }

    @Test
    public void dailyMaximumStopsTheSeventh() {
        junkBytes = 500L * 1024 * 1024;
        NotifyParamConfigManager config = NotifyParamConfigManager.getInstance();
        // With today's count already at 6, no notification is posted; at 5 one more gets through
        // and the count becomes 6.
        config.setNotificationTime(TimeUtils.getTodayDate());
        config.setNotificationCount(6);
        NotifyHelper.runNotifyChecks();
        assertNull(notifications.getNotification(12));
        config.setNotificationCount(5);
        NotifyHelper.runNotifyChecks();
        assertNotNull(notifications.getNotification(12));
        assertEquals(6, config.getNotificationCount());
    }

    @Test
    public void tapOpensJunkScreenAndRecordsTheClick() throws Exception {
        junkBytes = 500L * 1024 * 1024;
        NotifyHelper.runNotifyChecks();
        // Firing the content intent and idling the main looper must open the junk screen, store
        // notify_last_click_time in the default preferences and cancel notification 12.
        notifications.getNotification(12).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.ralrobex.spaceplus.junk.JunkActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPrefsUtils.getDefaultLong("notify_last_click_time", 0) > 0);
        assertNull(notifications.getNotification(12));
    }

    @Test
    public void lowStorageOnAVolumePostsNotification13UnlessItsSwitchIsOff() {
        lowInternalStorage();
        // With the storage switch off, nothing is posted; with it on, the same low-storage stats
        // give 13 with 97% in the ticker.
        AppStateManager.getInstance().setStorageNotifyOn(false);
        NotifyHelper.runNotifyChecks();
        assertNull(notifications.getNotification(13));
        AppStateManager.getInstance().setStorageNotifyOn(true);
        NotifyHelper.runNotifyChecks();
        assertTrue(notifications.getNotification(13).tickerText.toString().contains("97%"));
    }

    @Test
    public void bootWithLowStorageAndNoOverduePopupShowsTheDiskSpacePopup() {
        // Marks the last junk clean as just now.
        NotifyParamConfigManager.getInstance().setLastJunkCleanTime(System.currentTimeMillis());
        lowInternalStorage();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // Drains every started activity, in any order, and passes if one of them is
        // DiskSpaceActivity.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            shown |= DiskSpaceActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(shown);
    }
}
