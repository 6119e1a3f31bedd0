package com.ralrobex.spaceplus.antivirus.bean;

/**
 * What the antivirus pages tell their activity about the scan.
 */
public class AntivirusScanListener {

    public interface ScanResultListener {
        /** The safe result page is due: status 0 nothing was found, 1 the found risks were handled. */
        void onScanResult(int status, boolean isFindVirus);

        /** The result page's ad card is shown; reported when the page is in front. */
        void onSecondaryAction(boolean isInstalled);

        /** The result is on screen: the menu shows and back leaves the page again. */
        void onScanReset();
    }

    public interface ScanRiskListener {
        /** The scan found risks; needSelect when they are only privacy items. */
        void onRiskScanDone(boolean isHasRisk, boolean needSelect);
    }
}
