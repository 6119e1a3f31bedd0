/*
 * Tests HistoryActivity, which reads the cleaning history from the "historydata" string set in the
 * "history" preferences. Entries written with HistoryDataLoader.format(time, size) are listed
 * newest first, each row ending in its SizeFormatter text, and a malformed entry is left out. With
 * no history, tapping fail_click starts the junk cleaner and closes the history screen.
 */
package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralrobex.spaceplus.junk.R;
import com.ralrobex.spaceplus.setting.history.HistoryActivity;
import com.ralrobex.spaceplus.setting.history.data.HistoryDataLoader;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsRecordedCleansNewestFirst() {
        // One day in milliseconds (86,400,000). The entries sit on days 1000, 1002 and 1001, so
        // their order comes only from their times.
        long day = 86400000L;
        // A HashSet keeps no order, so any newest-first order must come from the activity. "bad"
        // does not follow the format and is expected to be dropped, leaving 3 rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("history", 0).edit().putStringSet("historydata",
                new HashSet<String>(Arrays.asList(HistoryDataLoader.format(1000 * day, 3000), HistoryDataLoader.format(1002 * day, 7000000),
                        HistoryDataLoader.format(1001 * day, 50000), "bad"))).commit();
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.history_recyclerview);
        // Both specs of 0 are UNSPECIFIED, so the list can measure all rows before the 480x800
        // layout binds them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first: day 1002 with 7,000,000 bytes, then day 1001 with 50,000, then day 1000
        // with 3,000.
        String[] sizes = {SizeFormatter.formatSizeWithSpace(7000000, 1), SizeFormatter.formatSizeWithSpace(50000, 1), SizeFormatter.formatSizeWithSpace(3000, 1)};
        for (int i = 0; i < 3; i++) {
            String row = ((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString();
            // Only the end of the row is compared, so the date text in front is not checked. The
            // row text is the failure message.
            assertTrue(row, row.endsWith(sizes[i]));
        }
    }

    @Test
    public void emptyHistoryButtonOpensJunkCleaner() {
        // Empties the store so the activity takes its no-history branch.
        RuntimeEnvironment.getApplication().getSharedPreferences("history", 0).edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName(RuntimeEnvironment.getApplication(), IntentUtils.ActionTarget.JUNK_CLEAN));
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        activity.findViewById(R.id.fail_click).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentUtils.ActionTarget.JUNK_CLEAN, started.getComponent().getClassName());
        // After starting the cleaner, the history screen finishes itself.
        assertTrue(activity.isFinishing());
    }
}
