package com.ralrobex.spaceplus.junk.engine;

import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

/**
 * Drops kept junk data that no longer holds (after a whitelist change or an app install), so the
 * sizes reported are not taken from it and the next scan reads that kind afresh.
 */
public class JunkDataInvalidator {

    public static void invalidate(JunkRequest.EM_JUNK_DATA_TYPE type) {
        JunkDataManager.getInstance().invalidate(type.type);
    }

    /** The memory-cache data; whiteListChanged tells that the process whitelist changed. */
    public static void invalidateProcess(boolean whiteListChanged) {
        invalidate(JunkRequest.EM_JUNK_DATA_TYPE.PROCESS);
    }
}
