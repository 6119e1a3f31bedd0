/*
 * Adds the quick-boost launcher shortcut and keeps a flag that records whether it was added. From
 * API 26 it asks the system to pin a shortcut; below that it sends the launcher's install
 * broadcast. refreshShortcut syncs the flag with the pinned shortcuts from API 26 on. Callers set
 * the flag through markShortcutAdded.
 */
package com.ralrobex.spaceplus.boost.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.ralrobex.spaceplus.boost.BoostPreferences;
import com.ralrobex.spaceplus.boost.R;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The quick-boost shortcut on the home screen: adding it (pinned shortcut from Android 8, the
 * launcher's install broadcast before) and remembering that it was added.
 */
public class ShortcutManager {
    /**
     * The same string serves as the pinned shortcut's id and as the preference key of the added
     * flag, which lets refreshShortcut match the two.
     */
    public static final String shortcutKey = "boost_shortcut";
    private static final ShortcutManager INSTANCE = new ShortcutManager();

    public static ShortcutManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes any preference key, which defaults to false when unset.
     */
    public static boolean isShortcutAdded(String key) {
        return BoostPreferences.getInstance().getBooleanValue(key, false);
    }

    public static void markShortcutAdded() {
        BoostPreferences.getInstance().setBooleanValue(shortcutKey, true);
    }

    public void addShortcut() {
        Context context = BaseApplication.getContext();
        // The target activity is named by a class-name string, so the shortcut does not depend on
        // a class reference here.
        Intent launch = new Intent().setClassName(context, "com.ralrobex.spaceplus.boost.QuickBoostActivity").setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String name = context.getString(R.string.boost_shortcut_name);
        if (Build.VERSION.SDK_INT >= 26) {
            android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
            // The pin request passes no callback, so whether the user accepted is not known here
            // and the flag is not set.
            manager.requestPinShortcut(new ShortcutInfo.Builder(context, shortcutKey).setShortLabel(name)
                    .setIcon(Icon.createWithResource(context, R.drawable.boost_shortcut_icon)).setIntent(launch).build(), null);
            return;
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // "duplicate" false asks the launcher not to add a second copy.
        install.putExtra("duplicate", false);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.boost_shortcut_icon));
        context.sendBroadcast(install);
    }

    /** From Android 8 the launcher tells whether the shortcut is still pinned. */
    public void refreshShortcut() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean pinned = false;
            for (ShortcutInfo info : BaseApplication.getContext().getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts()) {
                // The OR keeps pinned true once any pinned shortcut has the key as its id.
                pinned |= shortcutKey.equals(info.getId());
            }
            // This also writes false, so a shortcut removed by the user clears the flag; below API
            // 26 the flag is left unchanged.
            BoostPreferences.getInstance().setBooleanValue(shortcutKey, pinned);
        }
    }
}
