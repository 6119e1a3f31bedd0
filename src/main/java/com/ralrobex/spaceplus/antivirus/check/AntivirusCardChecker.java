package com.ralrobex.spaceplus.antivirus.check;

import com.ralrobex.spaceplus.base.view.antivirus.AntivirusCounter;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;

/**
 * Which antivirus card the home should show, from the last scan (the time the antivirus page was
 * last opened) and the viruses it found.
 */
public class AntivirusCardChecker {

    public interface Callback {
        void onNeverScanned();

        void onNotScannedRecently();

        void onWarning();

        void onNothing();
    }

    /** priority: the cloud's card priority, not used for the antivirus card's choice. */
    public void check(Callback callback, String priority) {
        long scanTime = SharedPrefsUtils.getDefaultLong("filemanager_antivirus_clicktime", -1L);
        if (scanTime == -1L) {
            callback.onNeverScanned();
        } else if (AntivirusCounter.getVirusCount() > 0) {
            callback.onWarning();
        } else if (System.currentTimeMillis() - scanTime > 2 * 24 * 3600000L) {
            callback.onNotScannedRecently();
        } else {
            callback.onNothing();
        }
    }
}
