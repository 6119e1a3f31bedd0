package com.ralrobex.spaceplus.junk.engine.core;

import android.os.Environment;

/**
 * Whether the SD card (primary external storage) lies on the data partition, as emulated
 * storage does.
 */
public class CardItemAnimator {
    public static boolean sdcardDataSame = Environment.isExternalStorageEmulated();
}
