/*
 * Tests two settings holders. CloudControlManager returns built-in defaults until JSON is stored
 * under its preference keys. It then reads that JSON, fields missing from it keep their defaults,
 * and text that is not JSON falls back to the defaults. AppStateManager starts with a 2-day junk
 * interval and no user overrides. Setting an interval or a size replaces the cloud values and
 * raises the matching flags.
 */
package com.ralrobex.spaceplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void cloudConfigIsDefaultsUntilStoredThenTheStoredBean() {
        CloudControlManager cloud = CloudControlManager.getInstance();
        CloudControlNoticeBarBean bean = cloud.getNoticeBarBean();
        assertEquals("1", bean.rubbish.barSwitch);
        assertEquals("200", bean.rubbish.size);
        assertEquals("9", bean.common.noticeBeginTime);
        assertEquals(1, cloud.getAdvertisementBean().mSwitch.facebookClick);
        // The default threshold is 100 MB, converted to bytes: 100 << 20 = 104,857,600.
        assertEquals(100L << 20, cloud.getCleaningRules().authorization.sizeThresholdToByte());

        // The notice-bar JSON sets only rubbish.size, and the advertisement key gets text that
        // cannot be parsed.
        RuntimeEnvironment.getApplication().getSharedPreferences(CloudControlManager.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(CloudControlManager.KEY_NOTICE_BAR, "{\"rubbish\":{\"size\":\"300\"}}")
                .putString(CloudControlManager.KEY_ADVERTISEMENT, "not json").commit();
        bean = cloud.getNoticeBarBean();
        assertEquals("300", bean.rubbish.size);
        // barSwitch and bgColor are absent from the stored JSON, so their defaults are kept
        // alongside the stored size.
        assertEquals("1", bean.rubbish.barSwitch);
        assertEquals("#ffffff", bean.common.bgColor);
        // The unparseable advertisement text gives the default bean, not an error.
        assertEquals(1, cloud.getAdvertisementBean().mSwitch.facebookClick);
    }

    @Test
    public void notifySettingsChosenByTheUserTakeThePlaceOfTheCloud() {
        AppStateManager state = AppStateManager.getInstance();
        assertEquals(2, state.getJunkIntervalDays());
        assertFalse(state.isCloudIntervalIgnored() || state.isSizeThresholdFixed());
        state.setNotifyInterval(5);
        state.setNotifySize(300);
        assertEquals(5, state.getJunkIntervalDays());
        assertEquals(300, state.getDefaultJunkSizeThreshold());
        assertTrue(state.isCloudIntervalIgnored() && state.isSizeThresholdFixed());
    }
}
