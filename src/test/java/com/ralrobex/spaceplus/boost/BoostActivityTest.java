/*
 * Opens BoostActivity under Robolectric with a faked process list and memory figures, and waits
 * for its RecyclerView to fill. The first test then toggles a row, presses the boost button and
 * waits for the completion view. It checks which package was stopped and that AbnormalAppActivity
 * starts for an app still running. The shared PssShadow turns each process id into that many
 * megabytes, so the pid after the colon in open's entries sets the size the screen shows. A second
 * test sends a finish intent and checks that only the listed package is stopped.
 */
package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostEngineTest.PssShadow.class)
public class BoostActivityTest {

    /** Runs two apps (e.g. maps, 30 MB and music, 20 MB), the whitelisted notes (50 MB) and this app (40 MB); opens the boost screen as BoostLauncher does. */
    private BoostActivity open(ActivityManager am, String first, String second) throws Exception {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String pkg : new String[]{first, second, "com.example.notes:50", RuntimeEnvironment.getApplication().getPackageName() + ":40"}) {
            // Each entry is "package:pid", split at the colon. Through PssShadow the pid is also
            // the size in megabytes, so "com.example.maps:30" gives pid 30 and 30 MB.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg.split(":")[0], Integer.parseInt(pkg.split(":")[1]), null);
            // pkgList holds just the process name, so each process maps to one package of the same
            // name.
            info.pkgList = new String[]{info.processName};
            list.add(info);
        }
        shadowOf(am).setProcesses(list);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available, written as shifts by 30 bits.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memory);
        ProcessModel notes = new ProcessModel();
        notes.setPackageName("com.example.notes");
        // notes is put on the type-1 ignore list before the screen opens. The tests then expect
        // only maps and music among the listed rows.
        ProcessCache.getInstance().addIgnored(1, notes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostActivity.class).addFlags(1001).putExtra("mem_pre", "10");
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Each round sleeps 20 ms and advances the main looper 200 ms, for up to 500 rounds, until
        // the adapter holds at least three items.
        for (int i = 0; i < 500 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder. rowText therefore needs a 480 by 800 measure and layout pass first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return activity;
    }

    private static String rowText(RecyclerView rv, int position) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.boost_item_name)).getText() + " " + ((TextView) row.findViewById(R.id.boost_item_size)).getText();
    }

    @Test
    public void boostScreenListsTheAppsThenStopsTheCheckedOnesShowsTheResultAndTheAppsLeftRunning() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        BoostActivity activity = open(am, "com.example.maps:30", "com.example.music:20");
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Three items, with maps at position 1 and music at position 2. 30L << 20 is 30 MB,
        // matching maps' pid through PssShadow.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("com.example.maps " + SizeFormatter.formatSizeToString(30L << 20) + " in use", rowText(rv, 1));
        assertEquals("com.example.music " + SizeFormatter.formatSizeToString(20L << 20) + " in use", rowText(rv, 2));
        // The click toggles music's check, so the boost stops only maps, as the background-package
        // check below shows.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.boost_item_check).performClick();
        activity.findViewById(R.id.boost_btn).performClick();
        View result = activity.findViewById(R.id.clean_complete);
        // Waits up to 500 rounds of 20 ms sleep plus 200 ms of looper time for the completion view
        // to turn visible.
        for (int i = 0; i < 500 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses.
        assertEquals("com.example.maps", shadowOf(am).getBackgroundPackage());
        // Robolectric keeps maps running after the stop, so it is left as abnormal
        Intent abnormal = shadowOf(activity).getNextStartedActivity();
        assertEquals(AbnormalAppActivity.class.getName(), abnormal.getComponent().getClassName());
        AbnormalAppActivity page = Robolectric.buildActivity(AbnormalAppActivity.class, abnormal).setup().get();
        // The abnormal page lists exactly one entry.
        assertEquals(1, ((StickyListHeadersListView) page.findViewById(R.id.abnormal_list)).getAdapter().getCount());
    }

    @Test
    public void forceStopFinishKillsOnlyTheStoppedApps() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Apps that no other test stops: a stop leaves an app in its cooldown for the rest of the run.
        BoostActivity activity = open(am, "com.example.podcast:30", "com.example.weather:20");
        ArrayList<String> stopped = new ArrayList<String>();
        stopped.add("com.example.podcast");
        // A "finish" category intent naming podcast in "stoped_pkgname_list" is delivered straight
        // to onNewIntent.
        activity.onNewIntent(new Intent().putExtra("category", "finish").putStringArrayListExtra("stoped_pkgname_list", stopped));
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 200 ms gives any further stop time to happen. Stopping weather would change
        // the background package and fail the check.
        Thread.sleep(200);
        assertEquals("com.example.podcast", shadowOf(am).getBackgroundPackage());
    }
}
