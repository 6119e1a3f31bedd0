package extension.helper.task;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;

/**
 * Runs the work held back until the user comes to the app: the pending data report.
 */
public class DeferredTaskRunner {

    public static void start() {
        if (DataReportManager.reportPending) {
            DataReportManager.getInstance().report(false);
            DataReportManager.reportPending = false;
        }
    }
}
