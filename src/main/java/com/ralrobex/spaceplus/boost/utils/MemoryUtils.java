package com.ralrobex.spaceplus.boost.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The device's memory, from ActivityManager.
 */
public class MemoryUtils {

    private static ActivityManager.MemoryInfo getInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory() {
        return getInfo().totalMem;
    }

    public static long getAvailMemory() {
        return getInfo().availMem;
    }

    /** Used memory in percent of the total (0 when the total is unknown); type is the scan type. */
    public static int getUsedPercent(int type) {
        ActivityManager.MemoryInfo info = getInfo();
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** A phone with 512 MB of memory or less. */
    public static boolean isLowMemory() {
        return getTotalMemory() <= 512L * 1024 * 1024;
    }
}
