package com.ralrobex.spaceplus.base.utils.DataReport;

import com.google.gson.Gson;
import com.ralrobex.spaceplus.util.report.EventReporter;

/**
 * The shared Gson for report data, and the reports on the notifications' state.
 */
public class DataReportHelper {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static void reportShown() {
        EventReporter.onEvent("quick_notify_shown");
    }

    public static void reportHidden() {
        EventReporter.onEvent("quick_notify_hidden");
    }

    public static void reportDailyNotifyCount() {
        EventReporter.onEvent("notify_daily_count");
    }

    public static void reportNotifyState() {
        EventReporter.onEvent("notify_state");
    }
}
