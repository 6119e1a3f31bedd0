/*
 * Feeds an IScanListener the manager's scan events, either by replaying a settled state or by
 * attaching to the coming or live scan.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.func_interface.IScanListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanEventRelay {

    /**
     * Replays the manager's state. 2 emits start, 100% progress and the results at once. 0 and 1
     * attach to the coming or live scan. 3 and -1 report onError("").
     */
    public static void relayScanEvents(final IScanListener listener) {
        // A state not listed in the switch produces no event at all.
        int scanState = AntiVirusManager.instance.getScanState();
        switch (scanState) {
            case 3:
            case -1:
                listener.onError("");
                break;
            case 2:
                listener.onScanStart(1);
                listener.onScanProgress(100);
                listener.onScanFinish(AntiVirusManager.instance.getScanResults());
                break;
            case 0:
            case 1:
                relayListenerToScan(listener);
                break;
        }
    }

    /**
     * The adapter's onScanStart is final and empty, so onScanStart(1) is synthesized once, before
     * whichever of progress or finish arrives first. The AtomicBoolean records that it was sent.
     * Errors are passed through without a start event.
     */
    private static void relayListenerToScan(final IScanListener listener) {
        final AtomicBoolean scanStarted = new AtomicBoolean(false);
        AntiVirusManager.instance.addCallback(new AntiVirusManager.ScanListenerAdapter() {

            @Override
            public void onScanProgress(int progress) {
                if (!scanStarted.get()) {
                    scanStarted.set(true);
                    listener.onScanStart(1);
                }
                listener.onScanProgress(progress);
            }

            @Override
            public void onScanFinish(List<ScanInfo> list) {
                if (!scanStarted.get()) {
                    scanStarted.set(true);
                    listener.onScanStart(1);
                }
                // Passes the manager's merged results, the same list that onScanComplete hands to
                // its callbacks.
                listener.onScanFinish(AntiVirusManager.instance.getScanResults());
            }

            @Override
            public void onError(String s) {
                listener.onError(s);
            }
        });
    }
}
