package com.fenlenex.filemanager;

import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * The file manager's application, named by the manifest.
 */
public class FileManagerApplication extends SpaceApplication {

    public static FileManagerApplication getInstance() {
        return (FileManagerApplication) sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdHelper.init(this);
    }
}
