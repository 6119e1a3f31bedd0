package com.ralrobex.spaceplus.junk.view.uninstall;

import android.os.Environment;

import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;

import java.io.File;
import java.util.List;

/**
 * After apps are removed, looks for the folders they left on the storage. Finding some, it drops
 * the kept junk data, so the next size request or scan counts them.
 */
public class UninstallResidualHelper {

    public void scanUninstallRemainFile(List<String> packageNames) {
        File root = Environment.getExternalStorageDirectory();
        for (String packageName : packageNames) {
            for (String dir : new String[]{"Android/data/", "Android/obb/"}) {
                if (JunkDataManager.sizeOf(new File(root, dir + packageName)) > 0) {
                    JunkDataManager.getInstance().release(1);
                    JunkDataManager.getInstance().release(2);
                    return;
                }
            }
        }
    }
}
