/*
 * Converts density-independent pixels to whole pixels, rounding to the nearest pixel.
 */
package com.ralsadex.framework.util;

import android.content.Context;

public class DeviceManager {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
