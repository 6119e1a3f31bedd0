/*
 * Shows a dialog only when the activity behind it is not finishing, and turns a failed show into
 * false instead of an exception.
 */
package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.ralsadex.framework.log.NLog;

public class DialogUtil {

    /** Shows the dialog unless its activity is gone; true when shown. */
    public static boolean showDialog(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        Context context = dialog.getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity or a
        // non-wrapper context is found.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no Activity is found, the dialog is still shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        try {
            dialog.show();
            return true;
        } catch (Exception e) {
            // A failure inside show is logged and returned as false.
            NLog.printStackTrace(e);
            return false;
        }
    }
}
