/*
 * Callbacks that CleanManager sends to deep-clean pages through JunkEngine.listener, from scan
 * start through per-path and per-type progress to the scan result.
 */
package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;

import java.util.List;

/**
 * What a deep-clean page hears from the engine, on the main thread; junk types are
 * JunkRequest.EM_JUNK_DATA_TYPE codes.
 */
public interface CleanListener {

    void onScanStart();

    void onScanPath(String scanPath);

    void onTypeScanStart(int junkType);

    void onTypeProgress(int junkType, int percent);

    void onTypeScanSize(int type, long size);

    void onTypeScanFinish(int junkType);

    void onTempSize(long size);

    void onCheckedSize(long checkedSize);

    /**
     * CleanManager passes the ticked size, the total as both totalSize and junkSize, and 0 as
     * filterSize.
     */
    void onScanResult(boolean isFinish, List<JunkScanItem> items, long scanSize, long totalSize, long junkSize,
                      long filterSize);

    void onScanFinish();

    void onScanCancel();

    void onCleanStart();

    void onCleanItem(long size, String packageName);

    void onTypeCleanFinish(int junkType);

    void onCleanFinish();
}
