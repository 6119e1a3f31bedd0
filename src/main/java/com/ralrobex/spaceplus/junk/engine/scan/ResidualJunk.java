/*
 * Finds folders under Android/data and Android/obb of the given storage root whose names look like
 * package names of apps not installed, and appends each one to out as a leftover item with its
 * path and size. Nothing already in out is removed, and a package with folders in both places
 * yields two items.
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
 * Uninstall residue scanner: the folders apps that are no longer installed left on shared storage
 * (Android/data/PACKAGE and Android/obb/PACKAGE).
 */
public class ResidualJunk {

    public void scan(Context context, File root, List<JunkScanItem> out) {
        for (String dir : new String[]{"Android/data", "Android/obb"}) {
            File[] folders = new File(root, dir).listFiles();
            // listFiles gives null when the folder is missing or unreadable, and that place is
            // then skipped.
            if (folders == null) {
                continue;
            }
            for (File folder : folders) {
                String packageName = folder.getName();
                // indexOf > 0 keeps names with a dot after the first character, so "com.app"
                // counts while "cache" or ".hidden" do not.
                if (folder.isDirectory() && packageName.indexOf('.') > 0
                        && !AppInfoUtils.isAppInstalled(context, packageName)) {
                    out.add(new JunkScanItem(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER.type, packageName, packageName,
                            folder.getPath(), JunkDataManager.sizeOf(folder), true));
                }
            }
        }
    }
}
