/*
 * Loads app icons into list rows through a singleton. An installed package's icon comes from
 * AppInfoUtils. For an APK file, its path is parsed with PackageManager and the icon is loaded
 * from that archive.
 */
package com.ralrobex.spaceplus.util.icon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;

/**
 * App icons for list rows.
 */
public class BoostStatsTracker {
    private static final BoostStatsTracker INSTANCE = new BoostStatsTracker();

    public static BoostStatsTracker getInstance() {
        return INSTANCE;
    }

    /** Shows the icon of an installed app (installed) or of an APK file (its path); none when unknown. */
    public void loadIcon(ImageView view, String key, boolean installed) {
        Context context = SpaceApplication.getContext();
        Drawable icon = null;
        if (installed) {
            icon = AppInfoUtils.getAppIcon(context, key);
        } else {
            PackageManager pm = context.getPackageManager();
            // A null path or an unreadable archive leaves `icon` null.
            PackageInfo info = key == null ? null : pm.getPackageArchiveInfo(key, 0);
            if (info != null && info.applicationInfo != null) {
                // Pointing both source paths at the file lets `loadIcon` read the resources from
                // the archive. Without this, the icon of an uninstalled APK does not load.
                info.applicationInfo.sourceDir = key;
                info.applicationInfo.publicSourceDir = key;
                icon = info.applicationInfo.loadIcon(pm);
            }
        }
        // A null icon clears the image, so a recycled row does not keep the previous app's icon.
        view.setImageDrawable(icon);
    }
}
