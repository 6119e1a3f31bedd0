/*
 * Tests the permanent quick-action notification. setUp resets the QuickNotifyManager and
 * QuickNotifyConfig singletons and chooses six check items. Helpers find the posted bar by tag and
 * id 30, inflate its remote views to read cell text, and fire a cell's PendingIntent. The tests
 * cover module commands 100, 101 and 1, the Wi-Fi and torch cells, the settings switch and the
 * screen-capture consent.
 */
package com.ralrobex.spaceplus.notify.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.notify.quick.settings.QuickItemLoader;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyConfig;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.shortcut.WifiShortcut;
import com.space.quicknotify.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickNotifyBarTest {
    private static final String MODULE = "com.ralrobex.spaceplus.module.quicknotifybar";
    private Application app;

    @Before
    public void freshSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Any field whose type is the class itself is set to null so the next getInstance builds a
        // fresh object; set(null, ...) works only on static fields.
        for (Class<?> c : new Class<?>[]{QuickNotifyManager.class, QuickNotifyConfig.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The tests tap 106 for the Wi-Fi cell and 103 for the torch cell.
        QuickNotifyConfig.getInstance().setCheckItems("100,112,101,124,106,103");
    }

    private Notification bar() {
        // Returns null when the bar is not posted, which the tests use to check that it is off.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("permanent_notification_tag", 30);
    }

    private String cellText(Notification n, int id) {
        // RemoteViews.apply inflates the layout into real views so the cell's TextView text can be
        // read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void tap(int type) throws Exception {
        // Sends the cell's own PendingIntent, then idles the main looper so the resulting work
        // runs before the assertions.
        QuickNotifyLauncher.createPendingIntent(app, QuickItemLoader.findItem(type)).send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningTheBarOnPostsTheOngoingNotificationWithTheChosenCells() {
        // With the bar disabled, command 100 must post it with exactly the ongoing and no-clear
        // flags, and command 101 must remove it again.
        QuickNotifyConfig.getInstance().setQuickNotifyEnable(0);
        ModuleDelegate.getInstance().invoke(MODULE, 100, null, app);
        Notification n = bar();
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR, n.flags);
        assertEquals("Clean up", cellText(n, R.id.notif_text2));
        assertEquals("Boost", cellText(n, R.id.notif_text3));
        assertEquals("Antivirus", cellText(n, R.id.notif_text4));
        assertEquals("Wi-Fi", cellText(n, R.id.notif_text5));
        assertEquals("Flashlight", cellText(n, R.id.notif_text6));
        ModuleDelegate.getInstance().invoke(MODULE, 101, null, app);
        assertNull(bar());
    }

    @Test
    public void fiveCellSelectionIsKeptAndPostedOnAFreshInstall() {
        QuickNotifyConfig.getInstance().setCheckItems("100,112,101,124,106");
        // getItems is called before the stored list is read back, which checks that reading the
        // items leaves a five-item selection unchanged.
        QuickNotifyConfig.getInstance().getItems();
        assertEquals("100,112,101,124,106", QuickNotifyConfig.getInstance().getCheckItems());
        // Command 1 is sent with no arguments and no context, yet must post the bar and store the
        // enabled flag as 1.
        ModuleDelegate.getInstance().invoke(MODULE, 1, null, null);
        Notification n = bar();
        assertEquals("Wi-Fi", cellText(n, R.id.notif_text5));
        View v = n.contentView.apply(app, new FrameLayout(app));
        // With only five items chosen, the sixth icon is left invisible.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.notif_icon6).getVisibility());
        assertEquals(1, QuickNotifyConfig.getInstance().getQuickNotifyEnable());
    }

    @Test
    public void wifiCellTogglesWifiAndTheCellFollowsTheStateBroadcast() throws Exception {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the first tap must turn it on and the second must turn it off.
        wm.setWifiEnabled(false);
        QuickNotifyManager.getInstance().start(app);
        tap(106);
        assertTrue(wm.isWifiEnabled());
        // The state broadcast is what updates the cell's wifiEnabledState to 1.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((WifiShortcut) QuickItemLoader.findItem(106)).wifiEnabledState);
        tap(106);
        assertFalse(wm.isWifiEnabled());
    }

    @Test
    public void torchCellTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" reports a flash, so the torch cell has a camera it can toggle.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", flash);
        QuickNotifyManager.getInstance().start(app);
        tap(103);
        assertTrue(shadowOf(cm).getTorchMode("0"));
        tap(103);
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }

    @Test
    public void settingsScreenSwitchTurnsTheBarOff() {
        // Enabled as 1, start must post the bar before the settings screen is opened.
        QuickNotifyConfig.getInstance().setQuickNotifyEnable(1);
        QuickNotifyManager.getInstance().start(app);
        assertNotNull(bar());
        Activity screen = Robolectric.buildActivity(QuickNotifyBarActivity.class).setup().get();
        screen.findViewById(R.id.notify_switch_lay).performClick();
        assertNull(bar());
        assertEquals(0, QuickNotifyConfig.getInstance().getQuickNotifyEnable());
        assertEquals("The toolbar is off", ((TextView) screen.findViewById(R.id.tv_bartip)).getText().toString());
    }

    @Test
    public void screenshotScreenClosesWhenConsentIsDeclined() {
        // Storage permission is granted up front, so the screen goes on to request capture
        // consent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(ScreenCaptureActivity.class).setup().get();
        // Moves the looper 800 ms forward so the consent request has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertFalse(screen.isFinishing());
        // Declining the consent must finish the screen.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }
}
