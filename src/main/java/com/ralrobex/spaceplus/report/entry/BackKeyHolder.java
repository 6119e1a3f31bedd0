package com.ralrobex.spaceplus.report.entry;

import android.app.Activity;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * The back key of a page being opened: the screen it is opened from, the one back returns to.
 */
public class BackKeyHolder {
    public static String getBackKey() {
        Activity current = SpaceApplication.getInstance().getCurrentActivity();
        return current == null ? null : current.getClass().getName();
    }
}
