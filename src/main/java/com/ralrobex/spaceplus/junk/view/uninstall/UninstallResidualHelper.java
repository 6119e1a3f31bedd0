package com.ralrobex.spaceplus.junk.view.uninstall;

import android.os.Environment;

import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks, after an uninstall, for the folders the removed apps left on shared storage
 * (Android/data/PACKAGE and Android/obb/PACKAGE) and logs them with their size.
 */
public class UninstallResidualHelper {

    public void scanUninstallRemainFile(List<String> packageNames) {
        final List<String> packages = new ArrayList<String>(packageNames);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File root = Environment.getExternalStorageDirectory();
                for (String packageName : packages) {
                    for (String dir : new String[]{"Android/data/", "Android/obb/"}) {
                        File folder = new File(root, dir + packageName);
                        if (folder.isDirectory()) {
                            NLog.i("UninstallResidualHelper", "%s left %s (%d bytes)", packageName, folder.getPath(),
                                    JunkDataManager.sizeOf(folder));
                        }
                    }
                }
            }
        });
    }
}
