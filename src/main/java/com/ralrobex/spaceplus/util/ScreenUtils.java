/*
 * Reports whether the device screen is interactive.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.os.PowerManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class ScreenUtils {

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) BaseApplication.getContext().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as off.
        return pm != null && pm.isInteractive();
    }
}
