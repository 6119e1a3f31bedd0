/*
 * Robolectric tests for notification and rating settings. Before each test the app-state,
 * notify-param and junk-long-time preferences are cleared. One test picks "3 days" as the notify
 * interval. It then runs the notify checks with the last junk clean 60 and then 84 hours back, and
 * expects notification 11 only the second time. The other records cleans until the rate dialog is
 * due and shows it. It then presses its star button and checks that more cleans, long after the
 * last showing, bring no new prompt.
 */
package com.fenlenex.filemanager.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.setting.notifysetting.NotifySettingActivity;
import com.fenlenex.filemanager.setting.rate.RateDialog;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.setting.rate.RateSettings;
import com.ralrobex.spaceplus.util.CloudControlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * 60 × 60 × 1000 = 3,600,000 ms; the L suffix makes the products below long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Before
    public void freshSettings() {
        // the singletons keep their preferences across tests
        for (BasePreferenceManager m : new BasePreferenceManager[]{AppStateManager.getInstance(),
                NotifyParamConfigManager.getInstance(), JunkLongTimeConfig.getInstance()}) {
            m.getSharedPreference().edit().clear().commit();
        }
    }

    @Test
    public void choosingThreeDaysIsWhatTheJunkLongTimeCheckUses() {
        // The notice-bar window is stored before the checks run, as in ServicesTest.
        RuntimeEnvironment.getApplication().getSharedPreferences(CloudControlManager.PREFS_NAME, 0).edit().putString(
                CloudControlManager.KEY_NOTICE_BAR, "{\"common\":{\"noticeBeginTime\":\"-1\",\"noticeStopTime\":\"25\"}}").commit();
        NotifySettingActivity activity = Robolectric.setupActivity(NotifySettingActivity.class);
        activity.findViewById(R.id.layout_notification_interval).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_dialog);
        // Builds the row at adapter position 1 and clicks it; the label check below shows that row
        // is "3 days".
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("3 days", ((TextView) activity.findViewById(R.id.tv_notify_interval)).getText().toString());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        NotifyParamConfigManager config = NotifyParamConfigManager.getInstance();
        // 60 hours is 2.5 days, under the chosen 3 days, so no junk long-time notification (id 11)
        // is expected.
        config.setLastJunkCleanTime(System.currentTimeMillis() - 60 * HOUR);
        NotifyHelper.runNotifyChecks();
        assertNull(notifications.getNotification(11));
        // Cleared so that whatever the first check stored does not carry into the second one.
        config.getSharedPreference().edit().clear().commit();
        // 84 hours is 3.5 days, past the 3-day interval, so notification 11 must now be posted.
        config.setLastJunkCleanTime(System.currentTimeMillis() - 84 * HOUR);
        NotifyHelper.runNotifyChecks();
        assertNotNull(notifications.getNotification(11));
    }

    private static void clean() {
        // what a finished junk clean records (JunkActivity.onCleanEnd)
        RateSettings.incrementFirstTrigger();
        RateSettings.incrementJunkTrigger();
    }

    @Test
    public void rateDialogShowsAfterTheConfiguredCleansAndNotAfterRated() {
        NotifySettingActivity activity = Robolectric.setupActivity(NotifySettingActivity.class);
        // Runs getRateMinCount() − 1 times, one clean short. For example, a minimum of 3 gives 2
        // cleans and still no dialog.
        for (int i = 1; i < RateSettings.getRateMinCount(); i++) {
            clean();
        }
        assertNull(new RateDialog(activity).showIfNeeded());
        // This clean reaches the minimum, so showIfNeeded now returns a dialog, which is shown and
        // marked.
        clean();
        new RateDialog(activity).showIfNeeded().markShown();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you like this app? Rate it five stars!", ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
        // The star button is the rated answer that the last assertion depends on.
        dialog.findViewById(R.id.star_btn).performClick();
        // past the interval after which an unrated prompt comes back
        RateSettings.setLastShowTime(System.currentTimeMillis() - 8 * 24 * HOUR);
        for (int i = 0; i < RateSettings.getRateMaxCount(); i++) {
            clean();
        }
        // Even after getRateMaxCount() more cleans and the elapsed time, no dialog comes back once
        // the user has rated.
        assertNull(new RateDialog(activity).showIfNeeded());
    }
}
