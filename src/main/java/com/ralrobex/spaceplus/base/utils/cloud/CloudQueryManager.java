package com.ralrobex.spaceplus.base.utils.cloud;

import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.io.File;
import java.util.List;

/**
 * Looks an app's junk up again after the user has been to its details screen (where its cache may
 * have been cleared); sStartTime is when the junk page first showed.
 */
public class CloudQueryManager {
    public static long sStartTime;
    private static CloudQueryManager sInstance;

    public interface QueryCallback {
    }

    public static synchronized CloudQueryManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudQueryManager();
        }
        return sInstance;
    }

    /** Drops the app's kept cache entries whose folders are now empty. */
    public void query(String packageName, QueryCallback callback) {
        List<JunkScanItem> items = JunkDataManager.getInstance().getData(1);
        for (JunkScanItem item : items) {
            if (item.type == EM_JUNK_DATA_TYPE.SDCACHE.type && packageName.equals(item.packageName)
                    && JunkDataManager.sizeOf(new File(item.path)) == 0) {
                items.remove(item);
            }
        }
    }

    public static synchronized void release() {
        sInstance = null;
        sStartTime = 0L;
    }
}
