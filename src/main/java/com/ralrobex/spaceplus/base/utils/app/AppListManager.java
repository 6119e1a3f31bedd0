/*
 * Eager singleton that reads the installed packages from the application context's package manager
 * with flags 0 on every call, keeping no list of its own.
 */
package com.ralrobex.spaceplus.base.utils.app;

import android.content.pm.PackageInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * The packages installed on the device.
 */
public class AppListManager {
    private static final AppListManager INSTANCE = new AppListManager();

    public static AppListManager getInstance() {
        return INSTANCE;
    }

    public List<PackageInfo> getInstalledPackages() {
        return BaseApplication.getContext().getPackageManager().getInstalledPackages(0);
    }
}
