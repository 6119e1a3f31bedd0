/*
 * Shows a short toast through the application context, and only when DebugUtils reports a debug
 * build.
 */
package com.ralrobex.spaceplus.util;

import android.widget.Toast;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/** A toast shown in debug builds only. */
public class DebugToast {

    public static void show(String text) {
        if (DebugUtils.isDebug()) {
            Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
