/*
 * Registers BoostScreenListener through ScreenBroadcastReceiver, then sends screen-off and
 * user-present broadcasts to check the lock-screen boost. With both auto-boost preferences on,
 * screen-off stops the one running app and stores the freed size. Unlocking then shows a toast
 * with that size.
 */
package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.listener.BoostScreenListener;
import com.ralrobex.spaceplus.boost.receiver.ScreenBroadcastReceiver;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostEngineTest.PssShadow.class)
public class BoostScreenListenerTest {

    @Test
    public void lockScreenBoostStopsAppsOnScreenOffAndToastsTheFreedSizeOnUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Pid 40 becomes 40 MB through PssShadow, the figure the toast must report.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.example.radio", 40, null);
        info.pkgList = new String[]{"com.example.radio"};
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // The screen boost and its toast are both switched on before the receiver is registered
        // and the broadcasts are sent.
        BoostPreferences.getInstance().setAutoScreenBoostState(true);
        BoostPreferences.getInstance().setAutoScreenBoostToastState(true);
        ScreenBroadcastReceiver.register(app, new BoostScreenListener());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The stored screen-off clean size turns nonzero once the boost is done. This is polled
        // for up to 500 rounds of 20 ms, idling the main looper each time.
        for (int i = 0; i < 500 && BoostPreferences.getInstance().getBoostScreenOffCleanSize() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.radio", shadowOf(am).getBackgroundPackage());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling delivers the unlock broadcast, whose handling leaves the toast read below.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals(SizeFormatter.formatSizeToString(40L << 20) + " freed", text.getText().toString());
    }
}
