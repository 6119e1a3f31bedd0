package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.util.report.AnalyticsTracker;

/**
 * Reports how long a page of the antivirus screen was shown.
 */
public class AntivirusPageTimeEvent {

    public static void report(String position, String pageId, long timeMillis) {
        AnalyticsTracker.getInstance().sendEvent("antivirus_page_time", pageId, position, String.valueOf(timeMillis), null, null);
    }
}
