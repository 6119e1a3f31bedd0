package com.ralrobex.spaceplus.util;

import android.content.Context;

/**
 * Screen size and px to dp; dp to px is ResourceUtils.dpToPx and DeviceManager.dip2px.
 */
public class DimenUtils {

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
