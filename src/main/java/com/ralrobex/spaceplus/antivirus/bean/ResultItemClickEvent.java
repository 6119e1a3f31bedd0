package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.util.report.AnalyticsTracker;

/**
 * Reports a click on a card of the antivirus result list.
 */
public class ResultItemClickEvent {

    public static void report(String clickCode) {
        AnalyticsTracker.getInstance().sendEventWithLabel("antivirus_result_click", clickCode, "2");
    }
}
