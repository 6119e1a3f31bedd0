package com.ralrobex.spaceplus.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.BaseDelegate;

/**
 * The app module: command 101 opens the screen for the entry that asks (a notification's or a
 * popup's "NotiftId", a quick-bar cell, an "action"), with the caller's "flags"; an entry with no
 * screen of its own opens the app's main screen.
 */
public class AppModuleDelegate extends BaseDelegate {
    private static final String JUNK = "com.ralrobex.spaceplus.junk.JunkActivity";
    private static final String BOOST = "com.ralrobex.spaceplus.boost.BoostActivity";
    private static final String ANTIVIRUS = "com.ralrobex.spaceplus.antivirus.AntivirusActivity";

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        if (command != 101 || args == null) {
            return null;
        }
        Context from = context != null ? context : SpaceApplication.getContext();
        String screen = getScreen(args.getInt("NotiftId"), args.getString("action"));
        Intent intent = screen != null ? new Intent().setClassName(from, screen)
                : from.getPackageManager().getLaunchIntentForPackage(from.getPackageName());
        intent.putExtras(args);
        intent.addFlags(args.getInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK));
        from.startActivity(intent);
        return null;
    }

    private static String getScreen(int entry, String action) {
        if ("ACTION_BOOST_ANTIVIRUS".equals(action)) {
            return ANTIVIRUS;
        }
        switch (entry) {
            case 11: case 12: case 13: case 21: case 1001: case 1003: case 1004: case 1005:
                return JUNK;
            case 14: case 15: case 17: case 20: case 22:
                return BOOST;
            case 23: case 1002: case 1006:
                return ANTIVIRUS;
            default:
                return null;
        }
    }
}
