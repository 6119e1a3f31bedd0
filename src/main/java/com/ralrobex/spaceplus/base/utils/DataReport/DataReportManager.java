package com.ralrobex.spaceplus.base.utils.DataReport;

import com.ralrobex.spaceplus.util.report.EventReporter;

/**
 * The background data report: whether it may run, whether one is waiting to be sent, and the
 * junk scan page's session it reports.
 */
public class DataReportManager {
    /** Set while reporting is held back; the notification tap then sends nothing. */
    public static boolean reportSuppressed;
    /** Set while a report waits for the next chance (home key) to be sent. */
    public static boolean reportPending;
    private static final DataReportManager INSTANCE = new DataReportManager();
    private boolean enabled = true;
    private long scanPageStart;

    public static DataReportManager getInstance() {
        return INSTANCE;
    }

    public boolean isReportEnabled() {
        return enabled;
    }

    /** Starts a report session; suppressed holds reports back until the next init. */
    public void init(boolean suppressed) {
        reportSuppressed = suppressed;
        enabled = true;
    }

    /** Sends the report now when forced or when one is waiting. */
    public void report(boolean force) {
        if (enabled && (force || reportPending)) {
            EventReporter.onEvent("data_report");
        }
    }

    public void onScanPageStart() {
        scanPageStart = System.currentTimeMillis();
    }

    public void onScanPageDestroy() {
        if (scanPageStart > 0) {
            EventReporter.recordEvent("scan_page_stay", null, (int) (System.currentTimeMillis() - scanPageStart));
            scanPageStart = 0;
        }
    }
}
