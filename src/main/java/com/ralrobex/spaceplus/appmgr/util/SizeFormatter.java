/*
 * Converts milliseconds to whole seconds and byte counts to short strings in binary units.
 */
package com.ralrobex.spaceplus.appmgr.util;

import java.text.DecimalFormat;

public class SizeFormatter {
    /**
     * Integer division truncates, so 1999 gives 1.
     */
    public static long toSeconds(final long millis) {
        return millis / 1000;
    }

    /**
     * Uses the largest unit the value reaches, with up to two decimals. For example, 1536 gives
     * "1.5KB", 1073741824 gives "1GB", and 512 gives "512B".
     */
    public static String formatSize(final long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (bytes >= 1073741824L) {
            return decimalFormat.format(bytes / 1073741824D) + "GB";
        } else if (bytes >= 1048576) {
            return decimalFormat.format(bytes / 1048576D) + "MB";
        } else if (bytes >= 1024) {
            return decimalFormat.format(bytes / 1024D) + "KB";
        } else {
            return bytes + "B";
        }
    }
}
