/*
 * Runs the lock-screen boost and reports it on unlock. When the screen goes off and the auto boost
 * is on, a default scan feeds its result to a single boost request whose freed size is saved in
 * the boost preferences. When the user unlocks, that saved size is shown in a toast if it is above
 * zero and the toast is on, and is then reset to 0. The saved size is the only state shared by the
 * two callbacks.
 */
package com.ralrobex.spaceplus.boost.listener;

import android.content.Context;

import com.ralrobex.spaceplus.boost.BoostPreferences;
import com.ralrobex.spaceplus.boost.BoostToast;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessBundle;
import com.ralrobex.spaceplus.boost.engine.scan.ProcessScanner;
import com.ralrobex.spaceplus.boost.engine.scan.ScanConfig;
import com.ralrobex.spaceplus.boost.engine.task.BoostExecutor;
import com.ralrobex.spaceplus.boost.engine.task.BoostRequest;
import com.ralrobex.spaceplus.boost.receiver.ScreenBroadcastReceiver;
import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The lock-screen boost: while it is on, the apps a one-tap boost stops are stopped when the
 * screen goes off; with its toast on, the freed size is shown when the user unlocks.
 */
public class BoostScreenListener implements ScreenBroadcastReceiver.ScreenStateListener {

    @Override
    public void onScreenOff() {
        // With the auto boost off, nothing is scanned and the saved size stays as it was.
        if (!BoostPreferences.getInstance().isAutoScreenBoostEnabled()) {
            return;
        }
        final Context context = BaseApplication.getContext();
        new ProcessScanner(context, ScanConfig.getDefault()).scan(new ProcessScanner.ScanCallback() {
            @Override
            public void onScanFinished(int type, Object result) {
                // The request carries one bundle, under the scan's type, holding only the
                // processes a one-tap boost stops, as filtered by BoostPrefs.toProcessModels.
                BoostRequest request = new BoostRequest();
                request.type = type;
                BoostProcessBundle bundle = new BoostProcessBundle();
                bundle.processes = BoostPrefs.toProcessModels(result, type);
                request.processBundles.put(type, bundle);
                new BoostExecutor(context, request).execute(new BoostExecutor.BoostResultCallback() {
                    @Override
                    public void onBoostFinished(int type, long freedSize) {
                        // This overwrites the saved size rather than adding to it, so two
                        // screen-offs before one unlock leave only the second run's size.
                        BoostPreferences.getInstance().setBoostScreenOffCleanSize(freedSize);
                    }
                });
            }
        });
    }

    @Override
    public void onUserPresent() {
        BoostPreferences prefs = BoostPreferences.getInstance();
        long size = prefs.getBoostScreenOffCleanSize();
        // A size of 0 (nothing freed, or already reported) shows no toast.
        if (size > 0 && prefs.isAutoScreenBoostToastEnabled()) {
            Context context = BaseApplication.getContext();
            BoostToast toast = new BoostToast(context);
            toast.setText(BoostPrefs.buildFreedSizeText(context, size));
            toast.showToast();
        }
        // The reset runs even when no toast was shown, so a size is reported at most once and is
        // dropped when the toast is off.
        prefs.setBoostScreenOffCleanSize(0);
    }
}
