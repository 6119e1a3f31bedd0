package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.util.report.AnalyticsTracker;

/**
 * Reports an action taken on a card of the antivirus screen.
 */
public class AntivirusActionEvent {

    public static void report(String action, String itemType) {
        AnalyticsTracker.getInstance().sendEventWithLabel("antivirus_action", action, itemType);
    }
}
