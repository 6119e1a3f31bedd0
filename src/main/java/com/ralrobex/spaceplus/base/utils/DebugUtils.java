package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The debug switch: on in a debuggable build only.
 */
public class DebugUtils {

    public static boolean isDebug() {
        Context context = BaseApplication.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
