/*
 * Tests the process boost engine under Robolectric, with PssShadow supplying memory sizes. The run
 * helper fakes running processes whose pids, and therefore sizes in megabytes, are 20, 40 and so
 * on. Callbacks from BoostManager and ProcessScanner come back to the test thread through a small
 * blocking queue, each awaited with a five-second timeout. The tests cover a home boost that skips
 * a whitelisted app, a scan that drops apps recorded by BoostCooldownChecker, and numbered
 * commands of the boost modules in ModuleDelegate.
 */
package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;

import com.fenlenex.filemanager.BoostManager;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanResult;
import com.ralrobex.spaceplus.boost.engine.scan.ProcessScanner;
import com.ralrobex.spaceplus.boost.engine.scan.ScanConfig;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostEngineTest.PssShadow.class)
public class BoostEngineTest {
    /**
     * With a capacity of 4, add throws IllegalStateException if a fifth result arrives before any
     * is polled.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);
    private ActivityManager am;

    /** Robolectric's ActivityManager with a memory figure per process (pid * 1 MB). */
    @Implements(ActivityManager.class)
    public static class PssShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only the first pid is read. dalvikPss is in kilobytes, so pid × 1024 KB is pid
            // megabytes; pid 20 gives 20 MB.
            info.dalvikPss = pids[0] * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Before
    public void setUp() {
        am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void run(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (int i = 0; i < packages.length; i++) {
            // Pids are 20 × (i + 1), so the first package gets pid 20 (20 MB) and the second pid
            // 40 (40 MB).
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packages[i], 20 * (i + 1), null);
            info.pkgList = new String[]{packages[i]};
            list.add(info);
        }
        shadowOf(am).setProcesses(list);
    }

    private ProcessScanResult scan() throws InterruptedException {
        new ProcessScanner(RuntimeEnvironment.getApplication(), ScanConfig.getDefault()).scan(new ProcessScanner.ScanCallback() {
            @Override
            public void onScanFinished(int type, Object result) {
                results.add(result);
            }
        });
        // poll returns null if no result arrives within five seconds.
        return (ProcessScanResult) results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void homeBoostStopsTheRunningAppsButNotTheWhitelistedAndReportsTheSize() throws Exception {
        run("com.example.mail", "com.example.game");
        ProcessModel kept = new ProcessModel();
        kept.setPackageName("com.example.game");
        // game, pid 40, is whitelisted, so only mail, pid 20, is stopped and the reported size is
        // 20 MB.
        ProcessCache.getInstance().addIgnored(1, kept);
        BoostManager.startBoost(new BoostManager.SizeCallback() {
            @Override
            public void onResult(long size) {
                results.add(size);
            }
        });
        assertEquals(20L * 1024 * 1024, results.poll(5, TimeUnit.SECONDS));
        // The stop can land after the size arrives, so this polls up to 250 times at 100 ms.
        for (int i = 0; i < 250 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
        assertEquals(100, BoostManager.getBoostCount());
    }

    @Test
    public void scanListsAppsWithSizesAndLeavesOutThoseStoppedWithinTheCooldown() throws Exception {
        run("com.example.news", "com.example.chat");
        List<ProcessModel> found = scan().getProcesses();
        assertEquals(2, found.size());
        // chat is the second entry with pid 40, hence 40 MB. news comes first and is not flagged
        // as a system app.
        assertEquals("com.example.chat", found.get(1).getPackageName());
        assertEquals(40L * 1024 * 1024, found.get(1).getMemorySize());
        assertFalse(found.get(0).systemApp);

        // Recording news as stopped under type 1 puts it in the cooldown, so the next scan returns
        // only chat.
        com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker.record(1, found.subList(0, 1));
        found = scan().getProcesses();
        assertEquals(1, found.size());
        assertEquals("com.example.chat", found.get(0).getPackageName());
    }

    @Test
    public void boostModulesAnswerTheirCommands() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000;
        info.availMem = 1000;
        shadowOf(am).setMemoryInfo(info);
        ModuleDelegate modules = ModuleDelegate.getInstance();
        // Command 0 gives 75, the used share (4000 − 1000) / 4000 as a percent. Command 3 gives 0
        // here.
        assertEquals(75, modules.invokeForResult("com.ralrobex.spaceplus.module.boost", 0, null).getInt("result"));
        assertEquals(0L, modules.invokeForResult("com.ralrobex.spaceplus.module.boost", 3, null).getLong("result"));

        Bundle args = new Bundle();
        args.putInt("state", 3);
        // putBoolean replaces the int under the same "state" key, so command 9 receives a boolean
        // that command 8 then reports as true.
        args.putBoolean("state", true);
        modules.invokeForResult("com.ralrobex.spaceplus.module.boostengine", 9, args);
        assertTrue(modules.invokeForResult("com.ralrobex.spaceplus.module.boostengine", 8, null).getBoolean("result"));
        // putInt replaces the boolean again, so command 3 receives 3, which command 2 then
        // returns.
        args.putInt("state", 3);
        modules.invokeForResult("com.ralrobex.spaceplus.module.boostengine", 3, args);
        assertEquals(3, modules.invokeForResult("com.ralrobex.spaceplus.module.boostengine", 2, null).getInt("result"));
    }
}
