/*
 * Keeps one shared list of CleanOperation entries and matches them to the running system by ROM
 * name. It also keeps a count of failed cleans in the private junk_clean_auxiliary preferences,
 * which CleanOperation.dealCleanResult raises or clears.
 */
package com.ralrobex.spaceplus.junk.cleanauxiliary.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.cleanauxiliary.bean.CleanOperation;
import com.ralrobex.spaceplus.util.RomChecker;
import com.ralrobex.spaceplus.util.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendor systems' system-cache clean steps. None are shipped, so no system matches.
 */
public class CleanAuxiliaryManager {
    private static final CleanAuxiliaryManager INSTANCE = new CleanAuxiliaryManager();
    private final List<CleanOperation> operations = new ArrayList<CleanOperation>();

    public static CleanAuxiliaryManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Empties the list; init may be called again without leaving older entries behind.
        operations.clear();
    }

    public List<CleanOperation> getAllOperations() {
        // Returns the live list, so callers' edits change what getMatchedOperations sees.
        return operations;
    }

    /** The steps for this system; null on a plain system (RomChecker) or when none is for it. */
    public List<CleanOperation> getMatchedOperations() {
        if (!RomChecker.isSpecialRom()) {
            return null;
        }
        List<CleanOperation> matched = new ArrayList<CleanOperation>();
        for (CleanOperation operation : operations) {
            // Exact, case-sensitive equality on the ROM name; matches keep the list's order.
            if (SystemInfoUtils.getRomName().equals(operation.romName)) {
                matched.add(operation);
            }
        }
        return matched.isEmpty() ? null : matched;
    }

    private static SharedPreferences prefs() {
        // Looked up through the application context on each call.
        return SpaceApplication.getContext().getSharedPreferences("junk_clean_auxiliary", Context.MODE_PRIVATE);
    }

    public static int getFailureTimes() {
        // 0 when never stored.
        return prefs().getInt("failure_times", 0);
    }

    public static void setFailureTimes(int times) {
        // apply updates the in-memory value at once, so a following getFailureTimes sees it, and
        // writes to disk later.
        prefs().edit().putInt("failure_times", times).apply();
    }
}
