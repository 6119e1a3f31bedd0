package com.ralrobex.spaceplus.util;

import com.ralrobex.base.R;

/**
 * The top colour of the junk ("1") and boost ("4") pages for a value: the page's own colour,
 * orange, or red as the junk size or memory use grows.
 */
public class MemoryColorUtil {

    /** value is a size in bytes when isSize, else a percentage. */
    public static int getMemoryColor(long value, boolean isSize, String type) {
        long warn = isSize ? 100L << 20 : 60;
        long danger = isSize ? 500L << 20 : 80;
        if (value >= danger) {
            return ResourceUtils.getColor(R.color.base_level_danger_color);
        }
        if (value >= warn) {
            return ResourceUtils.getColor(R.color.base_level_warn_color);
        }
        return ResourceUtils.getColor("4".equals(type) ? R.color.boostengine_main_top_color : R.color.junk_main_top_color);
    }
}
