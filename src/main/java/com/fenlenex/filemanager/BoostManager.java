/*
 * Runs a one-shot memory boost and reports how much memory the found processes held. startBoost
 * wraps the caller's SizeCallback and calls runBoost, which stamps lastScanTime and starts a
 * ProcessScanner. When the scan finishes, the results become ProcessModel entries, their sizes are
 * summed, and cleanProcesses hands them all to a BoostExecutor as one bundle. The static
 * lastScanTime is the only shared state: runBoost sets it before the scan callback runs, so
 * cleanProcesses can measure the scan duration.
 */
package com.fenlenex.filemanager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BoostEvent;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessBundle;
import com.ralrobex.spaceplus.boost.engine.scan.ProcessScanner;
import com.ralrobex.spaceplus.boost.engine.task.BoostExecutor;
import com.ralrobex.spaceplus.boost.engine.task.BoostRequest;
import com.ralrobex.spaceplus.boost.util.BoostCountHelper;
import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class BoostManager {

    /**
     * Millisecond timestamp of the latest runBoost call; cleanProcesses subtracts it from the
     * current time to get the scan duration.
     */
    private static long lastScanTime = 0;

    /**
     * Both counts delegate with type 1, the same type used for the scan config, the model
     * conversion and the boost request.
     */
    public static int getBoostCount() {
        return BoostPrefs.getBoostCount(1);
    }

    public static int getBoostableCount() {
        return BoostCountHelper.getCount(1);
    }

    public static void startBoost(final SizeCallback callback) {
        BoostManager.runBoost(new BoostPrefs.ResultCallback() {
            @Override
            public void onResult(long size) {
                callback.onResult(size);
            }
        });
    }

    private static void runBoost(final BoostPrefs.ResultCallback resultCallback) {
        lastScanTime = System.currentTimeMillis();

        ProcessScanner scanner = new ProcessScanner(SpaceApplication.getContext(), BoostPrefs.getScanConfig(1));
        scanner.scan(new ProcessScanner.ScanCallback() {
            @Override
            public void onScanFinished(int resultCode, Object obj) {
                List<ProcessModel> processModels = BoostPrefs.toProcessModels(obj, 1);
                // The size is summed before cleaning, so the callback receives what the found
                // processes held, not a figure measured after the clean; an empty or null list
                // reports 0.
                long old = sumProcessSize(processModels);
                // Cleaning runs inside the scan callback, so it starts only after the scan has
                // delivered its results.
                cleanProcesses(processModels);
                if (resultCallback != null) {
                    resultCallback.onResult(old);
                }
            }
        });
        BoostEvent event = new BoostEvent();
        event.mEntry = "5";
        event.mAction = "1";
        event.mSuperboost = "2";
        event.mAutoBoost = "2";
    }

    private static void cleanProcesses(List<ProcessModel> processModels) {
        // The cooldown starts before the empty check, so it begins even when no process was found.
        BoostCooldownChecker.beginCooldown(1);
        long suggestedSizeMb = 0;
        long cur = System.currentTimeMillis();
        // Example: runBoost at 1000 ms and the callback at 1800 ms give a duration of 800,
        // recorded as "800".
        long duration = cur - lastScanTime;

        if (processModels == null || processModels.size() < 1) {
            BoostEvent event = new BoostEvent();
            event.mEntry = "5";
            event.mAction = "2";
            event.mSuperboost = "2";
            event.mAutoBoost = "2";
            event.mSuggestSize = "0";
            event.mScantime = String.valueOf(duration);
            return;
        }


        BoostRequest boostRequest = new BoostRequest();
        boostRequest.type = 1;
        BoostProcessBundle boostProcessBundle = new BoostProcessBundle();
        boostProcessBundle.processes = new ArrayList<>();
        for (ProcessModel processModel : processModels) {
            // Each process's getMemorySize is summed and later formatted with
            // SizeFormatter.formatSizeToMb.
            suggestedSizeMb += processModel.getMemorySize();
            boostProcessBundle.processes.add(processModel);
        }
        // All processes go into a single bundle under key 1, matching request type 1.
        boostRequest.processBundles.put(1, boostProcessBundle);

        BoostExecutor boostExecutor = new BoostExecutor(SpaceApplication.getContext(), boostRequest);
        boostExecutor.execute(new BoostExecutor.BoostResultCallback());

        BoostEvent event = new BoostEvent();
        event.mEntry = "5";
        event.mAction = "2";
        event.mSuperboost = "2";
        event.mAutoBoost = "2";
        event.mSuggestSize = SizeFormatter.formatSizeToMb(suggestedSizeMb);
        event.mScantime = String.valueOf(duration);
    }


    /**
     * Null and empty lists both give 0; otherwise the sizes add up, e.g. 100 and 250 give 350.
     */
    private static long sumProcessSize(List<ProcessModel> processModels) {
        if (processModels == null || processModels.size() == 0) {
            return 0;
        }
        long sum = 0;
        for (ProcessModel processModel : processModels) {
            sum += processModel.getMemorySize();
        }
        return sum;
    }

    public interface SizeCallback {
        void onResult(long size);
    }
}
