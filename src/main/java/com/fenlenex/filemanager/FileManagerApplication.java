package com.fenlenex.filemanager;

import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.app.AppModuleDelegate;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.notify.NotifyModuleDelegate;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyBarDelegate;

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
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.notification", new NotifyModuleDelegate());
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.app", new AppModuleDelegate());
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.quicknotifybar", new QuickNotifyBarDelegate());
        AdHelper.init(this);
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.cleaner", new DelegateFactory(), 100);
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.junk", JunkDataManager.getInstance());
        AppManager.getInstance();
    }
}
