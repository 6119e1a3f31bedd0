package com.ralrobex.spaceplus.boost.engine.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest scan result of each scan type for the screens and the force-stop receiver.
 */
public class ProcessEngineManager {
    private static final ProcessEngineManager INSTANCE = new ProcessEngineManager();
    private final SparseArray<Object> results = new SparseArray<Object>();
    private List<ProcessModel> abnormal = new ArrayList<ProcessModel>();

    public static ProcessEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object getScanResult(int type) {
        return results.get(type);
    }

    public synchronized void putScanResult(int type, Object result) {
        results.put(type, result);
    }

    /** Apps the last boost stopped that are running again (only a force stop ends them). */
    public synchronized List<ProcessModel> getAbnormal() {
        return new ArrayList<ProcessModel>(abnormal);
    }

    public synchronized void setAbnormal(List<ProcessModel> models) {
        abnormal = models;
    }
}
