/*
 * End-to-end tests of the junk screen. Files of known sizes are written to the shadow external
 * storage. The screen is opened through the cleaner module's command so it receives the same
 * intent as in the app, and the test waits for the scan. Results of a clean are checked on disk,
 * in the result view, in the rate dialog and in the saved history. Other tests cover a junk page
 * over an open deep-clean page and the confirm dialog when leaving during a clean.
 */
package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.Dialog.CleaningExitDialog;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.setting.history.data.HistoryDataLoader;
import com.ralrobex.spaceplus.setting.rate.RateSettings;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JunkActivityTest {

    /**
     * Writes size zero bytes to a path under external storage, creating missing parent folders and
     * overwriting any file already there.
     */
    private static File file(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Polls up to 1500 rounds, each sleeping 5 ms and moving the main looper 100 ms forward; the
     * final assertion fails the test if the condition never became true.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /** Starts the junk page as the cleaner module does and waits for the scanned list. */
    private static ActivityController<JunkActivity> scannedPage() throws Exception {
        // Installing com.example.game makes its Android/data folder belong to an installed app;
        // the first test expects its cache file under App cache, while com.gone.app stays
        // uninstalled and lands in Uninstall residue.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(SpaceApplication.getContext().getPackageManager()).installPackage(game);
        ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.cleaner", 102, new Bundle(), SpaceApplication.getContext());
        // The module call starts the activity from the application context, so the intent is taken
        // from the application's started activities and then used to build the controller.
        Intent intent = shadowOf(SpaceApplication.getInstance()).getNextStartedActivity();
        ActivityController<JunkActivity> controller = Robolectric.buildActivity(JunkActivity.class, intent).setup();
        // The clean button becoming visible is the signal that the scan has finished and the list
        // is filled.
        await(() -> controller.get().findViewById(R.id.clean_now).getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void scanListsJunkByGroupAndCleanDeletesTheTickedOnes() throws Exception {
        File cache = file("Android/data/com.example.game/cache/a.bin", 1000);
        File residue = file("Android/data/com.gone.app/files/x", 2000);
        File ad = file("Download/.adcache/ad.dat", 300);
        File apk = file("Download/old.apk", 4000);
        File log = file("Download/run.log", 500);
        // The loop runs one fewer time than the minimum count, for example four times if the
        // minimum is five.
        for (int i = 1; i < RateSettings.getRateMinCount(); i++) {
            RateSettings.incrementJunkTrigger();
        }
        SharedPrefsUtils.putPref("rate_inf", "max_sz_exclude_mm", 1000L, 2);
        ActivityController<JunkActivity> controller = scannedPage();
        JunkActivity activity = controller.get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.sticky_observable_expandable_listView);
        List<String> shown = new ArrayList<String>();
        // Group views are built straight from the adapter; the click on the fifth group's
        // checkbox, Obsolete APKs, is what keeps old.apk on disk after the clean.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            shown.add(((TextView) row.findViewById(R.id.groupName)).getText() + "="
                    + ((TextView) row.findViewById(R.id.groupSize)).getText());
            if (i == 4) {
                row.findViewById(R.id.checkbox_group).performClick();
            }
        }
        // run.log is the 500-byte System cache entry; the ticked groups add up to 500 + 1000 +
        // 2000 + 300 = 3800 bytes.
        assertEquals(Arrays.asList("System cache=" + SizeFormatter.formatSizeToString(500),
                "App cache=" + SizeFormatter.formatSizeToString(1000), "Uninstall residue=" + SizeFormatter.formatSizeToString(2000),
                "Ad junk=" + SizeFormatter.formatSizeToString(300), "Obsolete APKs=" + SizeFormatter.formatSizeToString(4000)), shown);

        activity.findViewById(R.id.clean_now).performClick();
        // The clean is done once the result module's completion container has been added to the
        // page.
        await(() -> activity.findViewById(com.ralrobex.result.R.id.result_complete_container) != null);
        assertFalse(cache.exists() || residue.exists() || ad.exists() || log.exists());
        assertTrue(apk.exists());
        // the clean that reaches the configured count (and size) brings the rate prompt
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 3800 bytes divided by 1024 is about 3.711, shown as 3.71 KB.
        assertEquals("You just cleaned 3.71 KB. Do you like this app? Rate it five stars!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getText().toString());
        // History is kept as a string set under historydata in the history preferences; this clean
        // must add exactly one entry of 3800 bytes.
        assertEquals(1, HistoryDataLoader.parse(activity.getSharedPreferences("history", 0)
                .getStringSet("historydata", null)).size());
        assertEquals(3800, HistoryDataLoader.parse(activity.getSharedPreferences("history", 0)
                .getStringSet("historydata", null)).get(0).size);
        controller.destroy();
    }

    @Test
    public void aJunkPageOpenedOverADeepCleanPageCleansItsOwnList() throws Exception {
        File log = file("Download/run.log", 500);
        // The deep-clean page is built first and stays open while the junk page is opened and
        // cleaned on top of it.
        ActivityController<JunkAdvancedActivity> deep = Robolectric.buildActivity(JunkAdvancedActivity.class).setup();
        ActivityController<JunkActivity> controller = scannedPage();
        JunkActivity activity = controller.get();
        activity.findViewById(R.id.clean_now).performClick();
        await(() -> activity.findViewById(com.ralrobex.result.R.id.result_complete_container) != null);
        assertFalse(log.exists());
        controller.destroy();
        deep.destroy();
    }

    @Test
    public void leavingWhileCleaningAsksFirst() throws Exception {
        file("Download/run.log", 500);
        ActivityController<JunkActivity> controller = scannedPage();
        JunkActivity activity = controller.get();
        // Back is pressed right after the click, with no looper idling in between, so the clean is
        // still running.
        activity.findViewById(R.id.clean_now).performClick();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CleaningExitDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(com.ralrobex.base.R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        // Waits for the background clean to stop before the controller is destroyed.
        await(() -> !CleanManager.getInstance().isCleaning());
        controller.destroy();
    }
}
