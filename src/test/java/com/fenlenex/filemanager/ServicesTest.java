/*
 * Robolectric tests for the app's background service. The first sends a boot broadcast and checks
 * that SecularService is among the services then started. The second clears the notify preferences
 * and stores a notice-bar config. It also registers a junk-module callback, creates the service
 * and sends screen-on. It then expects notification 12 to have been posted.
 */
package com.fenlenex.filemanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ralrobex.spaceplus.delegate.DelegateRegistry;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.util.CloudControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void bootBroadcastStartsTheBackgroundService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so the receivers only run once it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        boolean started = false;
        // getNextStartedService removes each intent it returns. The loop therefore drains the
        // whole queue and checks every started service, not only the first.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= SecularService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);
    }

    @Test
    public void screenOnThroughCleanScreenReceiverRunsTheNotifyChecks() {
        Application app = RuntimeEnvironment.getApplication();
        // These singletons keep their SharedPreferences between tests in one run, so they are
        // emptied before the check reads them.
        for (BasePreferenceManager m : new BasePreferenceManager[]{NotifyParamConfigManager.getInstance(), JunkOverSizeConfig.getInstance()}) {
            m.getSharedPreference().edit().clear().commit();
        }
        // Puts the same notice-bar JSON that SettingsTest stores into the cloud-control
        // preferences, where the notify checks read it.
        app.getSharedPreferences(CloudControlManager.PREFS_NAME, 0).edit().putString(CloudControlManager.KEY_NOTICE_BAR,
                "{\"common\":{\"noticeBeginTime\":\"-1\",\"noticeStopTime\":\"25\"}}").commit();
        // For any command the callback answers junkSize = 500 × 1024 × 1024 = 524,288,000 bytes.
        // This is the junk figure the screen-on checks see.
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.junk", new DelegateRegistry.ModuleCallback() {
            @Override
            public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
                Bundle result = new Bundle();
                result.putLong("junkSize", 500L * 1024 * 1024);
                return result;
            }
        });
        // The service is created before the broadcast, so whatever its onCreate sets up is in
        // place when ACTION_SCREEN_ON arrives.
        Robolectric.buildService(SecularService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Id 12 is the notification the screen-on checks are expected to post for the reported
        // junk size.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12));
    }
}
