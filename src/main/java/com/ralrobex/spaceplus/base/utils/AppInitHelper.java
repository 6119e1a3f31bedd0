package com.ralrobex.spaceplus.base.utils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;

/**
 * What the background service sets up each time it is created (after boot, an install or its own
 * restart): the quick-notify bar, shown again when it is on.
 */
public class AppInitHelper {
    public static void init() {
        QuickNotifyManager.getInstance().startNotification(SpaceApplication.getContext(), true);
    }
}
