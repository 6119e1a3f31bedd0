/*
 * Callback interface for a running scan: its start and scan type, progress values, each finished
 * item with its ScanInfo, and errors.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import com.ralsadex.security.virusengine.entry.ScanInfo;

/**
 * Hears the quick scan's progress (AntiVirusSdk).
 */
public interface InstallAdBinder {
    void onScanStart(int scanType);

    void onScanProgress(int progress);

    void onScanOneComplete(int progress, ScanInfo scanInfo);

    void onError(String error);
}
