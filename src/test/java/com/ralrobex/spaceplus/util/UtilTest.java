/*
 * Tests small helpers. SharedPrefsUtils getters return the given defaults on an empty store, and
 * putFifthLong writes to the "filemanager_junkfiles" preferences. SizeFormatter divides by 1024
 * but moves to the next unit once a value reaches 1000. ActivityLauncher starts the intent with
 * the caller's flags unchanged and records the entry data under the page name in ReportHelper.
 */
package com.ralrobex.spaceplus.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void prefsShareTheJunkFileAndGiveDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, SharedPrefsUtils.getJunkInt(app, "files_lite_junk_ad_open", 1));
        assertEquals("6", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"));
        assertTrue(SharedPrefsUtils.getPreviewReadSdPermission());
        SharedPrefsUtils.putFifthLong("filemanager_cleaning_compartment_time", 42L);
        assertEquals(42L, SharedPrefsUtils.getFifthLong("filemanager_cleaning_compartment_time", 0L));
        // Reads the raw preferences file to prove putFifthLong writes to "filemanager_junkfiles".
        assertEquals(42L, app.getSharedPreferences("filemanager_junkfiles", 0).getLong("filemanager_cleaning_compartment_time", 0L));
        SharedPrefsUtils.setJunkScanInterval(3);
        assertEquals(3, SharedPrefsUtils.getJunkScanInterval());
    }

    @Test
    public void sizesSwitchUnitAtAThousand() {
        String[] parts = new String[2];
        SizeFormatter.splitSize(50, parts);
        assertArrayEquals(new String[]{"50.0", "B"}, parts);
        SizeFormatter.splitSize(1500, parts);
        // 1500 bytes reach 1000, so they become 1500 / 1024 = 1.4648, shown as "1.46" KB.
        assertArrayEquals(new String[]{"1.46", "KB"}, parts);
        SizeFormatter.splitSize(1000L * 1024, parts);
        // 1,024,000 bytes are 1000 KB, which again reaches 1000, so the value becomes 1000 / 1024
        // = 0.9766, rounded to "0.98" MB.
        assertArrayEquals(new String[]{"0.98", "MB"}, parts);
        // 500 bytes come out as 500 / 1024 = 0.488, rounded to "0.49KB", so this formatter does
        // not show this value in bytes.
        assertEquals("0.49KB", SizeFormatter.formatSizeToString(500));
        // 1,572,864 / 1,048,576 = 1.5 MB, given with two decimals and no unit.
        assertEquals("1.50", SizeFormatter.formatSizeToMb(1572864));
    }

    @Test
    public void launcherRecordsEntryAndKeepsTheCallersFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String page = "com.ralrobex.spaceplus.boost.BoostActivity";
        // An arbitrary flag value, checked unchanged after launch, so the launcher must neither
        // add nor clear flags.
        Intent intent = new Intent().setClassName(activity, page).addFlags(1001);
        ActivityLauncher.startActivity(activity, intent, page, "2001", "3", "back");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(1001, started.getFlags());
        assertEquals(page, started.getComponent().getClassName());
        // The entry is stored under the page class name, and the three strings passed to
        // startActivity come back as pageEntry, funEntry and backKey.
        Entrys entry = ReportHelper.getEntry(page);
        assertEquals("2001", entry.pageEntry);
        assertEquals("3", entry.funEntry);
        assertEquals("back", entry.backKey);
    }
}
