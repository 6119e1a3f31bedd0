package com.ralrobex.spaceplus.junk.sysclean.action;

import android.provider.Settings;

/**
 * The system screen the system cache clean works in.
 */
public class IntentInfo {
    public String action;

    public static IntentInfo create() {
        IntentInfo info = new IntentInfo();
        info.action = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
        return info;
    }
}
