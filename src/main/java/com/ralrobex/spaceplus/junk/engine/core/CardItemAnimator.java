package com.ralrobex.spaceplus.junk.engine.core;

import android.os.Environment;

/**
 * Storage layout facts the engine shares.
 */
public class CardItemAnimator {
    /** True when the shared storage lives on the data partition (emulated), so both fill together. */
    public static boolean sdcardDataSame = Environment.isExternalStorageEmulated();
}
