/*
 * Runs a BoostRequest on a background task. For each scan type, it stops every listed package with
 * killBackgroundProcesses, removes it from that type's cached scan result, and starts its
 * per-package cooldown. Packages still running afterwards are collected as abnormal and published
 * through ProcessEngineManager. If any exist and the "abnormalApp" gray switch is on,
 * AbnormalAppActivity is opened in a new task. The summed size is saved as the last freed size
 * before the callback is told.
 */
package com.ralrobex.spaceplus.boost.engine.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.ModuleDelegateHelper;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.boost.AbnormalAppActivity;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessBundle;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanResult;
import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops the processes of a request in the background with killBackgroundProcesses, drops them
 * from the cached scan result, starts their cooldown, keeps the freed size and the apps that
 * keep running (abnormal), which it opens AbnormalAppActivity for while the gray switch allows.
 */
public class BoostExecutor {
    private final Context context;
    private final BoostRequest request;

    public BoostExecutor(Context context, BoostRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public void execute(final BoostResultCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                long freed = 0;
                List<ProcessModel> abnormal = new ArrayList<ProcessModel>();
                for (int i = 0; i < request.processBundles.size(); i++) {
                    int type = request.processBundles.keyAt(i);
                    BoostProcessBundle bundle = request.processBundles.valueAt(i);
                    // A missing bundle or process list skips only that type; the other types are
                    // still processed.
                    if (bundle == null || bundle.processes == null) {
                        continue;
                    }
                    Object cached = ProcessEngineManager.getInstance().getScanResult(type);
                    for (ProcessModel model : bundle.processes) {
                        am.killBackgroundProcesses(model.getPackageName());
                        // freed sums the scanned sizes of all requested processes and is not
                        // reduced for apps found still running.
                        freed += model.getMemorySize();
                        if (cached instanceof ProcessScanResult) {
                            ((ProcessScanResult) cached).removeByPackage(model.getPackageName());
                        }
                    }
                    // The cooldown is recorded after all kills of the type, so the next scan
                    // leaves these packages out for COOLDOWN_MS.
                    BoostCooldownChecker.record(type, bundle.processes);
                    for (ProcessModel model : bundle.processes) {
                        // Checked after every kill of the type, so a package counts as abnormal
                        // only if it is still running once its stop was requested.
                        if (AppInfoUtils.isAppRunning(context, model.getPackageName())) {
                            abnormal.add(model);
                        }
                    }
                }
                // Replaced on every run, so an empty list clears the abnormal apps of an earlier
                // boost.
                ProcessEngineManager.getInstance().setAbnormal(abnormal);
                if (!abnormal.isEmpty() && ModuleDelegateHelper.isGrayEnabled(context, "abnormalApp")) {
                    // NEW_TASK is needed because the application context has no activity task to
                    // start into.
                    ActivityLauncher.startActivity(context, new Intent(context, AbnormalAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                BoostPrefs.setLastFreedSize(freed);
                if (callback != null) {
                    // Runs inside the background task after the freed size is saved, so a listener
                    // can read that size from BoostPrefs.
                    callback.onBoostFinished(request.type, freed);
                }
            }
        });
    }

    /** Told when the processes are stopped; the default does nothing more. */
    public static class BoostResultCallback {
        public void onBoostFinished(int type, long freedSize) {
        }
    }
}
