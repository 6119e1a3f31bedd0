package com.ralrobex.spaceplus.boost.engine.data;

import android.util.SparseArray;

/**
 * Keeps the latest scan result of each scan type for the screens and the force-stop receiver.
 */
public class ProcessEngineManager {
    private static final ProcessEngineManager INSTANCE = new ProcessEngineManager();
    private final SparseArray<Object> results = new SparseArray<Object>();

    public static ProcessEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object getScanResult(int type) {
        return results.get(type);
    }

    public synchronized void putScanResult(int type, Object result) {
        results.put(type, result);
    }
}
