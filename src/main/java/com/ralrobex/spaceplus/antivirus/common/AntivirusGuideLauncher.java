/*
 * Shows a one-button alert with the guide's title and text; the OK button has no listener and only
 * closes the alert.
 */
package com.ralrobex.spaceplus.antivirus.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.ralrobex.spaceplus.antivirus.R;

/**
 * Shows what the antivirus scan checks.
 */
public class AntivirusGuideLauncher {

    public static void launch(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.antivirus_menu_guide)
                .setMessage(R.string.antivirus_guide_text).setPositiveButton(android.R.string.ok, null).show();
    }
}
