/*
 * Treats each folder name under Android/data on shared storage as a package and, for installed
 * apps other than this one, adds the recursive size of its cache subfolder as one ticked app-cache
 * item, named by the app's label or by the package when there is none.
 */
package com.ralrobex.spaceplus.junk.engine.scan;

import android.content.Context;

import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.io.File;
import java.util.List;

/**
 * App cache scanner: the cache folder each installed app keeps on shared storage
 * (Android/data/PACKAGE/cache); this app's own is left alone.
 */
public class MultiTypeAdapter {

    public void scan(Context context, File root, List<JunkScanItem> out) {
        // A missing or unreadable Android/data gives null and no items.
        File[] apps = new File(root, "Android/data").listFiles();
        if (apps == null) {
            return;
        }
        for (File app : apps) {
            String packageName = app.getName();
            if (packageName.equals(context.getPackageName()) || !AppInfoUtils.isAppInstalled(context, packageName)) {
                continue;
            }
            File cache = new File(app, "cache");
            long size = JunkDataManager.sizeOf(cache);
            // A missing or empty cache folder sizes to 0 and is skipped.
            if (size > 0) {
                String label = AppInfoUtils.getAppLabel(context, packageName);
                out.add(new JunkScanItem(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE.type, label == null ? packageName : label,
                        packageName, cache.getPath(), size, true));
            }
        }
    }
}
