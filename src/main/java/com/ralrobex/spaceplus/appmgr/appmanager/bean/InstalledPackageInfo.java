/*
 * Holds one installed app's data: the package name and ApplicationInfo are fixed at construction,
 * while the name, version, install time and storage fields are set afterwards.
 */
package com.ralrobex.spaceplus.appmgr.appmanager.bean;

import android.content.pm.ApplicationInfo;

/** An installed app as the app manager lists it (AppInfoUtils.buildInstalledPackageInfo fills it). */
public class InstalledPackageInfo {
    public final String packageName;
    public final ApplicationInfo applicationInfo;
    public String appName;
    public String versionName;
    public int versionCode;
    public long firstInstallTime;
    public int externalStorage;
    public boolean installedOnSdCard;

    public InstalledPackageInfo(String packageName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.applicationInfo = applicationInfo;
    }
}
