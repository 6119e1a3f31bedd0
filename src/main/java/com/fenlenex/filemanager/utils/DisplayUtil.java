/*
 * Reads the context's display metrics once and reports its size and text scale from them.
 */
package com.fenlenex.filemanager.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and text scale of a context.
 */
public class DisplayUtil {
    private final DisplayMetrics metrics;

    public DisplayUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public float getScreenScaledDensity() {
        return metrics.scaledDensity;
    }

    public float pxToSp(float px) {
        // With scaledDensity 2, 32 px gives 16 sp.
        return px / metrics.scaledDensity;
    }
}
