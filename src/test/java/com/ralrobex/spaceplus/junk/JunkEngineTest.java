/*
 * Tests junk scanning and cleaning at engine level, without the junk screen. The test class is
 * itself the scan callback. setUp wraps it with six groups in a request registered with
 * CleanManager, and tearDown unregisters it. scan() starts a normal-mode scan, waits until
 * onScanFinish or onNeedNotClean sets found, and then sorts the items into the groups. Clean
 * results come back through onCleanEnd into cleaned. Other tests cover the whitelist round trip
 * and the module entry intent.
 */
package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenlenex.filemanager.JunkHelper;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.junk.cleanmgr.JunkDataUtils;
import com.ralrobex.spaceplus.junk.cleanmgr.JunkScanCallback;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroup;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkScanRequest;
import com.ralrobex.spaceplus.junk.whitelist.JunkWhiteListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import system.monitor.data.JunkSizeData;

@RunWith(RobolectricTestRunner.class)
public class JunkEngineTest implements JunkScanCallback {
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * By the first test's assertions, type 0 holds app cache, 1 residue, 2 ad junk, 3 APKs and 4
     * the download log.
     */
    private final List<JunkGroup> groups = new ArrayList<JunkGroup>();
    private final JunkScanRequest request = new JunkScanRequest();
    /**
     * Null means a scan is still running; scan() resets it before each start.
     */
    private List<JunkScanItem> found;
    /**
     * Stays -1 until onScanFinish reports the scan's total size.
     */
    private long total = -1;
    /**
     * Stays -1 until onCleanEnd, so waiting for a value of zero or more waits for the clean to
     * finish.
     */
    private long cleaned = -1;

    private File file(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Up to 1000 rounds of a 5 ms sleep plus running queued main-thread tasks, without moving the
     * looper clock.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Before
    public void setUp() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(SpaceApplication.getContext().getPackageManager()).installPackage(game);
        for (int type : new int[]{4, 0, 1, 2, 3, 5}) {
            JunkGroup group = new JunkGroup();
            group.type = type;
            groups.add(group);
        }
        request.groups = groups;
        request.callback = this;
        // Registration must come before any scan, or the callbacks would not reach this test.
        CleanManager.getInstance().registerCallback(request);
    }

    @After
    public void tearDown() {
        CleanManager.getInstance().unregisterCallback(request);
    }

    private List<JunkScanItem> scan() throws Exception {
        found = null;
        CleanManager.getInstance().startScan(EngineStartMode.MODE_NORMAL);
        await(() -> found != null);
        // Sorts the found items into the request's groups, so groupSize and getChildren read this
        // scan's results.
        JunkDataUtils.fillGroups(found, groups, 1);
        return found;
    }

    /**
     * Linear search over the six groups; returns -1 when no group has that type.
     */
    private long groupSize(int type) {
        for (JunkGroup group : groups) {
            if (group.type == type) {
                return group.size;
            }
        }
        return -1;
    }

    @Test
    public void scanGroupsJunkAndCleanDeletesTickedItems() throws Exception {
        File cache = file("Android/data/com.example.game/cache/a.bin", 1000);
        File residue = file("Android/data/com.gone.app/files/x", 2000);
        File ad = file("Download/.adcache/ad.dat", 300);
        File apk = file("Download/old.apk", 4000);
        File log = file("Download/run.log", 500);
        File photo = file("Download/photo.jpg", 700);
        // Right after release the stored junk size reads 0, and it is refilled in the background
        // to 1000 + 2000 + 300 + 4000 + 500 = 7800; the 700-byte photo is not counted.
        JunkDataManager.getInstance().release(1);
        assertEquals(0, JunkSizeData.getJunkSize());
        await(() -> JunkSizeData.getJunkSize() == 7800);

        scan();
        assertEquals(7800, total);
        assertEquals(1000, groupSize(0));
        assertEquals(2000, groupSize(1));
        assertEquals(300, groupSize(2));
        assertEquals(4000, groupSize(3));
        assertEquals(500, groupSize(4));
        assertEquals(7800, JunkHelper.getJunkSize());

        // old.apk is the only APK child, so unticking it leaves 7800 - 4000 = 3800 bytes to clean.
        for (JunkGroup group : groups) {
            if (group.type == 3) {
                group.getChildren().get(0).setChecked(false);
            }
        }
        CleanManager.getInstance().startClean();
        await(() -> cleaned >= 0);
        assertEquals(3800, cleaned);
        assertFalse(cache.exists() || residue.exists() || ad.exists() || log.exists());
        assertTrue(apk.exists() && photo.exists());
        // After the clean only the kept 4000-byte APK is still counted as junk.
        assertEquals(4000, JunkHelper.getJunkSize());
    }

    @Test
    public void whitelistedEntryIsLeftOutUntilRemovedFromTheWhitelist() throws Exception {
        file("Android/data/com.gone.app/files/x", 2000);
        // The scan finds only the residue entry; after this call the next scan finds nothing, and
        // the entry appears in the whitelist screen.
        CleanManager.getInstance().handleJunkBean(scan().get(0));
        assertTrue(scan().isEmpty());

        final JunkWhiteListActivity activity = Robolectric.buildActivity(JunkWhiteListActivity.class).setup().get();
        final View list0 = activity.findViewById(R.id.elv_white_list);
        final android.view.ViewGroup list = (android.view.ViewGroup) list0;
        // Waits for at least two child views and reads the second one as the com.gone.app row.
        await(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals("com.gone.app", ((TextView) row.findViewById(R.id.junkName)).getText().toString());
        row.findViewById(R.id.rl_remove_white_list).performClick();
        // Once removed from the whitelist, the residue is found again with its full 2000 bytes.
        assertEquals(2000, scan().get(0).size);
    }

    @Test
    public void cleanerModuleOpensTheJunkScreen() {
        Bundle args = new Bundle();
        args.putString("extra_entry", "5002");
        // Command 102 must start JunkActivity and pass the extra_entry string through unchanged.
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.cleaner", 102, args, SpaceApplication.getContext());
        Intent started = shadowOf(SpaceApplication.getInstance()).getNextStartedActivity();
        assertEquals("com.ralrobex.spaceplus.junk.JunkActivity", started.getComponent().getClassName());
        assertEquals("5002", started.getStringExtra("extra_entry"));
    }

    /**
     * Only the total and the item list are kept; setting found is what ends scan()'s wait.
     */
    @Override
    public void onScanFinish(boolean finished, List<JunkScanItem> items, long checkedSize, long totalSize,
                             long otherSize, long lastSize) {
        total = totalSize;
        found = items;
    }

    @Override
    public void onNeedNotClean() {
        // An empty list also ends scan()'s wait, which lets the whitelist test see an empty
        // result.
        found = new ArrayList<JunkScanItem>();
    }

    @Override
    public void onCleanEnd(long cleanedSize, String message) {
        cleaned = cleanedSize;
    }

    /**
     * The remaining callbacks are not needed by these tests and do nothing.
     */
    @Override public void onBeforeScan() { }
    @Override public void onScanStart() { }
    @Override public void onScanningPath(String path) { }
    @Override public void onScanProgress(int percent) { }
    @Override public void onJunkTypeSizeUpdate(int type, long size) { }
    @Override public void onCheckedSizeChanged(long checkedSize) { }
    @Override public void onInCacheTime() { }
    @Override public void onCleanStart() { }
}
