/*
 * Looks up an installed package's ApplicationInfo without throwing.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {

    /** The package's ApplicationInfo, or null when it is not installed. */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra metadata.
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null here, not an exception.
            return null;
        }
    }
}
