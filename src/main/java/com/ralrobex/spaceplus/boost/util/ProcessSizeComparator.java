/*
 * Orders processes by the memory they hold, largest first.
 */
package com.ralrobex.spaceplus.boost.util;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.Comparator;

/**
 * Largest memory first.
 */
public class ProcessSizeComparator implements Comparator<ProcessModel> {
    @Override
    public int compare(ProcessModel a, ProcessModel b) {
        // Comparing b to a reverses the order: 300 MB against 100 MB gives a negative result, so
        // the 300 MB process sorts first.
        return Long.compare(b.getMemorySize(), a.getMemorySize());
    }
}
