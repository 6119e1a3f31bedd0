package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The processes one scan found, of one scan type.
 */
public class ProcessScanResult {
    public final int type;
    private final List<ProcessModel> processes;

    public ProcessScanResult(int type, List<ProcessModel> processes) {
        this.type = type;
        this.processes = processes;
    }

    public synchronized List<ProcessModel> getProcesses() {
        return new ArrayList<ProcessModel>(processes);
    }

    /** Drops a stopped package so later readers of the cached result no longer offer it. */
    public synchronized void removeByPackage(String packageName) {
        for (Iterator<ProcessModel> it = processes.iterator(); it.hasNext(); ) {
            if (it.next().getPackageName().equals(packageName)) {
                it.remove();
            }
        }
    }
}
