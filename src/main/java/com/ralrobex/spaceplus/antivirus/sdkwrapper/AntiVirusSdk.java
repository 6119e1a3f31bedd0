/*
 * Bridges manager scan events to two listener lists, one of Item8AdBinder and one of
 * InstallAdBinder, held in a lazily created singleton. startListening hands the internal
 * IScanListener to ScanEventRelay, which either replays a settled state at once or attaches it to
 * the current scan. Start, progress, per-item and error events go to InstallAdBinder listeners.
 * Only the finish event goes to Item8AdBinder listeners, with ScanInfo results converted to
 * AntiVirusInfo.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.func_interface.IScanListener;

import java.util.ArrayList;
import java.util.List;

public class AntiVirusSdk {

    private ArrayList<Item8AdBinder> scanFinishListeners = new ArrayList<>();
    private ArrayList<InstallAdBinder> scanProgressListeners = new ArrayList<>();
    private IScanListener scanListener = new IScanListener() {

        // Builds one AntiVirusInfo per ScanInfo, resolving the app label from the package name and
        // deriving the description and suggestion resource ids.
        private ArrayList<AntiVirusInfo> toAntiVirusInfos(List<ScanInfo> list) {
            ArrayList<AntiVirusInfo> infolist = new ArrayList<>();
            for (ScanInfo scan : list) {
                AntiVirusInfo info = new AntiVirusInfo();
                info.setScanInfo(scan);
                info.setAppName(scan.packageName);
                info.setVirusDescription(scan.virusDescription);
                info.setVirusSuggest(scan.suggest);
                infolist.add(info);
            }
            return infolist;
        }

        @Override
        public void onScanStart(int type) {
            for (InstallAdBinder l : scanProgressListeners) {
                l.onScanStart(type);
            }
        }

        @Override
        public void onScanProgress(int progress) {
            for (InstallAdBinder l : scanProgressListeners) {
                l.onScanProgress(progress);
            }
        }

        @Override
        public void onScanOneComplete(int progress, ScanInfo scanInfo) {
            for (InstallAdBinder l : scanProgressListeners) {
                l.onScanOneComplete(progress, scanInfo);
            }
        }

        @Override
        public void onScanFinish(List<ScanInfo> list) {
            for (Item8AdBinder l : scanFinishListeners) {
                // The conversion runs once per listener, so each listener gets its own list. With
                // no listeners, no list is built.
                l.onScanFinish(toAntiVirusInfos(list));
            }
        }

        @Override
        public void onError(String error) {
            for (InstallAdBinder l : scanProgressListeners) {
                l.onError(error);
            }
        }
    };
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private volatile static AntiVirusSdk instance;

    public static AntiVirusSdk getInstance() {
        if (instance == null) {
            synchronized (AntiVirusSdk.class) {
                if (instance == null) {
                    instance = new AntiVirusSdk();
                }
            }
        }
        return instance;
    }

    private AntiVirusSdk() {
    }

    /**
     * Each call registers afresh. If the manager has finished, events are replayed immediately, so
     * listeners must be added beforehand to receive them.
     */
    public void startListening() {
        ScanEventRelay.relayScanEvents(scanListener);
    }

    public void addScanFinishListener(Item8AdBinder scanFinishListener) {
        scanFinishListeners.add(scanFinishListener);
    }

    public void removeScanFinishListener(Item8AdBinder scanFinishListener) {
        scanFinishListeners.remove(scanFinishListener);
    }

    public void addScanListener(InstallAdBinder scanProgressListener) {
        scanProgressListeners.add(scanProgressListener);
    }

    public void removeScanListener(InstallAdBinder scanProgressListener) {
        scanProgressListeners.remove(scanProgressListener);
    }
}
