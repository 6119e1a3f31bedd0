/*
 * Tests the deep-clean flow for uninstall residue. A 2000-byte file is written under Android/data
 * of a package that is not installed, and the deep-clean screen is opened. The test waits until
 * the second card shows that size under the residual-cache title, then taps the card. Then it
 * builds the detail screen from the started intent, presses clean, and waits for its list to empty
 * and the package folder to be gone.
 */
package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {

    @Test
    public void cardsShowTheirSizesAndADetailScreenCleansItsRows() throws Exception {
        File residue = new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone.app/files/x");
        // mkdirs creates the whole Android/data/com.gone.app/files chain, which is what the scan
        // has to find.
        residue.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(residue);
        out.write(new byte[2000]);
        out.close();
        ActivityController<JunkAdvancedActivity> controller = Robolectric.buildActivity(JunkAdvancedActivity.class).setup();
        JunkAdvancedActivity activity = controller.get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recycler_view_depth_clean);
        String size = SizeFormatter.formatSizeToString(2000);
        // Because && binds tighter than ||, the round limit only applies while fewer than three
        // cards exist; after that the loop runs until the second card's size text equals the
        // formatted 2000 bytes.
        for (int i = 0; i < 1000 && cards.getChildCount() < 3
                || !size.equals(((TextView) cards.getChildAt(1).findViewById(R.id.junk_card_size)).getText().toString()); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(activity.getString(R.string.junk_residual_cache),
                ((TextView) cards.getChildAt(1).findViewById(R.id.junk_card_title)).getText().toString());

        cards.getChildAt(1).performClick();
        // The card click is recorded rather than launched, so the detail screen is built from that
        // intent to carry its extras.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkAdvancedResidualActivity.class.getName(), detail.getComponent().getClassName());
        JunkAdvancedResidualActivity page = Robolectric.buildActivity(JunkAdvancedResidualActivity.class, detail).setup().get();
        page.findViewById(R.id.junk_detail_clean).performClick();
        ListView rows = (ListView) page.findViewById(R.id.junk_detail_list);
        for (int i = 0; i < 1000 && rows.getAdapter().getCount() > 0; i++) {
            Thread.sleep(5);
            // idle runs queued main-thread tasks without moving the clock; the sleep gives the
            // cleaning thread time to work.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, rows.getAdapter().getCount());
        // Two levels above the file is Android/data/com.gone.app, so the whole package folder must
        // be removed, not only the file.
        assertFalse(residue.getParentFile().getParentFile().exists());
        controller.destroy();
    }
}
