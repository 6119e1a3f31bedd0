/*
 * Reports whether the system accessibility manager exists and says accessibility is enabled.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class AccessibilityHelper {

    public static boolean isAvailable() {
        AccessibilityManager am = (AccessibilityManager) BaseApplication.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing manager counts as unavailable.
        return am != null && am.isEnabled();
    }
}
