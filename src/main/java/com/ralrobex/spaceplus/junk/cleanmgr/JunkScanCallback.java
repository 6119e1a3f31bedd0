package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;

import java.util.List;

/**
 * What the junk page hears from the engine, on the main thread.
 */
public interface JunkScanCallback {

    void onBeforeScan();

    void onScanStart();

    void onScanningPath(String path);

    void onScanProgress(int percent);

    /** type is the junk list group's type. */
    void onJunkTypeSizeUpdate(int type, long size);

    void onCheckedSizeChanged(long checkedSize);

    /** otherSize: found but left out of the list; lastSize: the junk size the last scan left. */
    void onScanFinish(boolean finished, List<JunkScanItem> items, long checkedSize, long totalSize,
                      long otherSize, long lastSize);

    /** A clean was done so recently that no scan is made. */
    void onInCacheTime();

    /** The scan found nothing to clean. */
    void onNeedNotClean();

    void onCleanStart();

    void onCleanEnd(long cleanedSize, String message);
}
