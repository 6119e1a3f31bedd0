package com.ralrobex.spaceplus.boost.engine.task;

import android.util.SparseArray;

import com.ralrobex.spaceplus.boost.engine.process.BoostProcessBundle;

/**
 * What to stop: the boost type and, per scan type, the processes.
 */
public class BoostRequest {
    public int type;
    public final SparseArray<BoostProcessBundle> processBundles = new SparseArray<BoostProcessBundle>();
}
