package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import java.util.ArrayList;

/**
 * Hears the end of the quick scan (AntiVirusSdk) with the threats found.
 */
public interface Item8AdBinder {
    void onScanFinish(ArrayList<AntiVirusInfo> list);
}
