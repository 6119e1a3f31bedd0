/*
 * Checks the ignore-list screen end to end. One app is seeded into the process cache's ignored
 * entries and the activity is opened. The test then checks that its row shows the app's name.
 * Tapping the row's remove button must set result code 2, return the app to the normal state in
 * the cache and leave the list empty.
 */
package com.ralrobex.spaceplus.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.util.ProcessPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PWLActivityTest {

    @Test
    public void removingAnIgnoredAppPutsItBackAndReturnsResultCode2() {
        ProcessModel mail = new ProcessModel();
        mail.setPackageName("com.example.notes");
        mail.setName("Notes");
        // The first argument, 1, is the same value later passed to getState, so the seed and the
        // check read the same cache entry.
        ProcessCache.getInstance().addIgnored(1, mail);
        PWLActivity activity = Robolectric.buildActivity(PWLActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pwl_list);
        // Robolectric does no layout pass by itself, so this builds the list's child rows and
        // getChildAt(0) returns a view.
        shadowOf(list).populateItems();
        assertEquals("Notes", ((TextView) list.getChildAt(0).findViewById(R.id.pwl_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.pwl_remove).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(ProcessPolicy.STATE_NORMAL, ProcessCache.getInstance().getState(1, "com.example.notes"));
        assertEquals(0, list.getAdapter().getCount());
    }
}
