package com.ralrobex.spaceplus.util;

import android.os.StatFs;

/**
 * A volume's block counts and block size as longs.
 */
public class StatFsHelper {

    public static long getAvailableBlocks(StatFs statFs) {
        return statFs.getAvailableBlocksLong();
    }

    public static long getBlockCount(StatFs statFs) {
        return statFs.getBlockCountLong();
    }

    public static long getBlockSize(StatFs statFs) {
        return statFs.getBlockSizeLong();
    }
}
