/*
 * Tests RateSettings counters and stored values. resetAll zeroes the trigger counts and the stored
 * sizes but keeps the first-confirmed flag. The language filter is on when the stored "filter_lan"
 * list in "rate_inf" contains the current language.
 */
package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrobex.spaceplus.setting.rate.RateSettings;
import com.ralrobex.spaceplus.util.LanguageUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateSettingsTest {

    @Test
    public void shownPromptResetsCountsAndSizesButKeepsChoices() {
        RateSettings.incrementFirstTrigger();
        RateSettings.incrementJunkTrigger();
        RateSettings.incrementJunkTrigger();
        // 300L << 20 is 314,572,800 bytes (300 MiB); the assertion below expects this to exceed
        // the media maximum.
        RateSettings.setSizeExclude(300L << 20);
        RateSettings.setSizeClean("300");
        RateSettings.markFirstConfirmed();
        assertEquals(1, RateSettings.getFirstTrigger());
        assertEquals(2, RateSettings.getJunkTrigger());
        assertTrue(RateSettings.getSizeExclude() > RateSettings.getMaxSizeExcludeMedia());
        RateSettings.resetAll();
        assertEquals(0, RateSettings.getFirstTrigger());
        assertEquals(0, RateSettings.getJunkTrigger());
        assertEquals(0, RateSettings.getSizeExclude());
        // The clean size is kept as text, so its reset value is the empty string rather than 0.
        assertEquals("", RateSettings.getSizeClean());
        // The confirmation survives resetAll, unlike the counts and sizes.
        assertTrue(RateSettings.isFirstConfirmed());
    }

    @Test
    public void languageFilterMatchesCurrentLanguage() {
        // With no filter stored, no language is filtered.
        assertFalse(RateSettings.isLanguageFiltered());
        // The current language is placed second in the comma-separated list, so a match must not
        // depend on it being first.
        SharedPrefsUtils.putPref("rate_inf", "filter_lan", "xx," + LanguageUtils.getLanguage(), 1);
        assertTrue(RateSettings.isLanguageFiltered());
    }
}
