package com.fenlenex.filemanager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.BoostEngineModuleDelegate;
import com.ralrobex.spaceplus.boost.BoostModuleDelegate;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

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
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.boost", new BoostModuleDelegate());
        ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.boostengine", new BoostEngineModuleDelegate());
    }
}
