/*
 * Checks that the quick-boost screen stops a running app and reports the freed size. A single
 * process for com.example.video is registered with the shadow ActivityManager, with
 * BoostEngineTest's PssShadow applied. The activity is started, and the test polls until the tips
 * title appears. The title must contain the formatted 30 MiB, and the package must be the one sent
 * to the background kill.
 */
package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostEngineTest.PssShadow.class)
public class QuickBoostTest {

    @Test
    public void quickBoostStopsTheAppsAndReportsTheFreedSize() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.example.video", 30, null);
        info.pkgList = new String[]{"com.example.video"};
        shadowOf(am).setProcesses(Collections.singletonList(info));
        ActivityController<QuickBoostActivity> controller = Robolectric.buildActivity(QuickBoostActivity.class).setup();
        TextView title = null;
        // Each of up to 500 rounds sleeps 20 ms of real time for worker threads and moves the main
        // looper 100 ms forward, stopping once the tips title exists; if it never appears, title
        // stays null and the next assertion throws.
        for (int i = 0; i < 500 && title == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            title = (TextView) controller.get().findViewById(R.id.tips_title);
        }
        assertTrue(title.getText().toString().contains(SizeFormatter.formatSizeToString(30L * 1024 * 1024)));
        // The shadow ActivityManager records the last package passed to killBackgroundProcesses,
        // so this proves the boost acted on the faked process.
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
    }
}
