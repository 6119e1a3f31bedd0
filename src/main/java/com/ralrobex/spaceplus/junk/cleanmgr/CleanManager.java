/*
 * Keeps one shared instance that runs scans and cleans on BackgroundExecutor and posts every
 * callback through the application handler. Each startScan bumps a per-data-set id; progress and
 * results from a scan whose id is no longer current are dropped, and stopScan or release mark
 * later results as stopped. finishScan sums item sizes per type and reports them, the ticked total
 * and the items to the listeners of that data set. startClean uses the cleaning flag so only one
 * clean runs at a time; the flag and forceClean are reset on the main thread when the clean ends.
 */
package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngine;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineConfig;
import com.ralrobex.spaceplus.junk.engine.junk.JunkScanRequest;
import com.ralrobex.spaceplus.junk.record.CleanStateRecorder;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs junk scans and cleans for the junk page (JunkScanRequest callbacks, data set 1) and the
 * deep-clean pages (JunkEngine listeners, data set 2). Scans and cleans run in the background;
 * callbacks come on the main thread. A clean (the junk page's) takes the ticked items of the junk
 * page's set.
 */
public class CleanManager {
    /**
     * Created lazily under the class lock.
     */
    private static CleanManager sInstance;
    /**
     * Copy-on-write lists let a callback register or unregister while a dispatch loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<JunkScanRequest> requests = new CopyOnWriteArrayList<JunkScanRequest>();
    private final List<JunkEngine> engines = new CopyOnWriteArrayList<JunkEngine>();
    /**
     * Volatile because it is set on the main thread and read inside posted runnables and
     * background code.
     */
    private volatile boolean stopped;
    /**
     * Indexed by data set, so only indexes 1 and 2 change. Example: scan A gets id 1; a restart
     * makes it 2, and A's later posts see 1 != 2 and are dropped.
     */
    private final int[] scanIds = new int[3];
    /**
     * Set on the calling thread in startClean and cleared in the final post on the main thread.
     */
    private volatile boolean cleaning;
    /**
     * Read per item by the clean loop, so setting it mid-clean affects only the items not yet
     * reached.
     */
    private volatile boolean forceClean;
    private boolean fromExterior;
    private Entrys reportEntry;

    public static synchronized CleanManager getInstance() {
        if (sInstance == null) {
            sInstance = new CleanManager();
        }
        return sInstance;
    }

    public void setReportEntry(Entrys reportEntry) {
        this.reportEntry = reportEntry;
    }

    public void setFromExterior(boolean fromExterior) {
        this.fromExterior = fromExterior;
    }

    public void registerCallback(JunkScanRequest request) {
        requests.add(request);
    }

    public void unregisterCallback(JunkScanRequest request) {
        requests.remove(request);
    }

    public void addListener(JunkEngine engine) {
        engines.add(engine);
    }

    public void removeListener(JunkEngine engine) {
        engines.remove(engine);
    }

    public boolean isCleaning() {
        return cleaning;
    }

    /** The junk page hears data set 1, the deep-clean pages data set 2. */
    private List<JunkScanRequest> requests(int dataSet) {
        // Routes by data set: the junk page's callbacks only for set 1, the engines only for set
        // 2, and an empty list otherwise.
        return dataSet == 1 ? requests : Collections.<JunkScanRequest>emptyList();
    }

    private List<JunkEngine> engines(int dataSet) {
        return dataSet == 2 ? engines : Collections.<JunkEngine>emptyList();
    }

    private static void post(Runnable runnable) {
        // Puts delivery on the application handler's thread, which is how callbacks reach the
        // pages on the main thread.
        SpaceApplication.getInstance().getHandler().post(runnable);
    }

    /** Starts a scan; a junk-page scan this soon after a clean answers onInCacheTime instead. */
    public void startScan(EngineStartMode mode) {
        stopped = false;
        // A force request made before this call is lost, so onForceClean must come after the scan
        // starts.
        forceClean = false;
        // MODE_NORMAL and MODE_AUTO_CLEAN both use data set 1.
        final int dataSet = mode == EngineStartMode.MODE_DEEP ? 2 : 1;
        // Pre-increment, so the first scan of a set has id 1.
        final int id = ++scanIds[dataSet];
        for (JunkScanRequest request : requests(dataSet)) {
            request.callback.onBeforeScan();
            request.callback.onScanStart();
        }
        for (JunkEngine engine : engines(dataSet)) {
            engine.listener.onScanStart();
            for (int type : JunkDataManager.getTypes(dataSet)) {
                engine.listener.onTypeScanStart(type);
            }
        }
        // Within CACHE_TIME of the last clean, the junk page gets onInCacheTime after onScanStart
        // and no scan runs; deep scans skip this check.
        if (dataSet == 1 && System.currentTimeMillis() - CleanStateRecorder.getLastCleanTime() < JunkEngineConfig.CACHE_TIME) {
            for (JunkScanRequest request : requests(dataSet)) {
                request.callback.onInCacheTime();
            }
            return;
        }
        // Taken before the scan and passed as the last argument of onScanFinish.
        final long lastSize = JunkDataManager.getInstance().getJunkSize(dataSet);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // scan blocks this background thread; its progress callback runs there too, hence
                // each update is posted.
                final List<JunkScanItem> items = JunkDataManager.getInstance().scan(dataSet, new JunkDataManager.Progress() {
                    @Override
                    public void onProgress(final String path, final int percent) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is dropped once the scan is stopped or a newer scan of
                                // the same set has started.
                                if (!stopped && id == scanIds[dataSet]) {
                                    for (JunkScanRequest request : requests(dataSet)) {
                                        request.callback.onScanningPath(path);
                                        request.callback.onScanProgress(percent);
                                    }
                                    for (JunkEngine engine : engines(dataSet)) {
                                        engine.listener.onScanPath(path);
                                    }
                                }
                            }
                        });
                    }
                });
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the id is checked here; finishScan checks stopped itself, so a
                        // stopped deep scan still gets onScanCancel while the junk page gets
                        // nothing.
                        if (id == scanIds[dataSet]) {
                            finishScan(dataSet, items, lastSize);
                        }
                    }
                });
            }
        });
    }

    private void finishScan(int dataSet, List<JunkScanItem> items, long lastSize) {
        if (stopped) {
            for (JunkEngine engine : engines(dataSet)) {
                engine.listener.onScanCancel();
            }
            return;
        }
        long checked = 0;
        long total = 0;
        // Preset with every type in getTypes order, so each type reports a size, 0 if none was
        // found, in a fixed order.
        Map<Integer, Long> typeSizes = new LinkedHashMap<Integer, Long>();
        for (int type : JunkDataManager.getTypes(dataSet)) {
            typeSizes.put(type, 0L);
        }
        for (JunkScanItem item : items) {
            total += item.size;
            checked += item.isChecked() ? item.size : 0;
            // Relies on each item's type being among getTypes(dataSet), since the preset value is
            // read and unboxed. Example: items of 100 bytes ticked and 50 bytes unticked, same
            // type, give total 150, checked 100 and 150 for that type.
            typeSizes.put(item.type, typeSizes.get(item.type) + item.size);
        }
        for (JunkScanRequest request : requests(dataSet)) {
            for (Map.Entry<Integer, Long> entry : typeSizes.entrySet()) {
                // Engine types are mapped to the page's group types before reporting.
                request.callback.onJunkTypeSizeUpdate(JunkDataUtils.groupType(entry.getKey()), entry.getValue());
            }
            request.callback.onCheckedSizeChanged(checked);
            // An empty result gets onNeedNotClean instead of onScanFinish.
            if (items.isEmpty()) {
                request.callback.onNeedNotClean();
            } else {
                // Whitelisted entries are left out of the scan, so nothing else is set aside.
                request.callback.onScanFinish(true, items, checked, total, 0L, lastSize);
            }
        }
        for (JunkEngine engine : engines(dataSet)) {
            for (Map.Entry<Integer, Long> entry : typeSizes.entrySet()) {
                engine.listener.onTypeScanSize(entry.getKey(), entry.getValue());
                engine.listener.onTypeScanFinish(entry.getKey());
            }
            engine.listener.onCheckedSize(checked);
            engine.listener.onScanResult(true, items, checked, total, total, 0L);
            engine.listener.onScanFinish();
        }
    }

    /** Scan results that arrive after this are dropped. */
    public void stopScan() {
        // The background scan is not interrupted; it runs to its end and its results are ignored.
        stopped = true;
    }

    /** The page is gone: nothing more is delivered and a pending force clean is dropped. */
    public void release() {
        stopped = true;
        forceClean = false;
    }

    /** Lets the deep-clean data go. */
    public void releaseEngine() {
        // Releases only data set 2; the junk page's set 1 is kept.
        JunkDataManager.getInstance().release(2);
    }

    /** The user asked to clean all the junk, so unticked items are cleaned too. */
    public void onForceClean() {
        forceClean = true;
    }

    /** Whitelists the entry so it is neither cleaned nor listed again. */
    public void handleJunkBean(BaseJunkBean junkBean) {
        // Whitelisted entries are left out of later scans, as finishScan's note relies on.
        JunkDataManager.getInstance().addToWhiteList(junkBean);
    }

    public void handleJunkList(List<JunkScanItem> items) {
        for (JunkScanItem item : items) {
            handleJunkBean(item);
        }
    }

    /** Tells the pages the clean starts, then deletes the ticked items in the background. */
    public void startClean() {
        // Calls made while a clean is running are ignored, not queued.
        if (cleaning) {
            return;
        }
        cleaning = true;
        // Cleans always take data set 1.
        final int dataSet = 1;
        for (JunkScanRequest request : requests(dataSet)) {
            request.callback.onCleanStart();
        }
        for (JunkEngine engine : engines(dataSet)) {
            engine.listener.onCleanStart();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long cleaned = 0;
                // Goes through the stored data of set 1; clean returns the bytes freed, which are
                // added up here.
                for (final JunkScanItem item : JunkDataManager.getInstance().getData(dataSet)) {
                    if (forceClean || item.isChecked()) {
                        final long size = JunkDataManager.getInstance().clean(item);
                        cleaned += size;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                for (JunkEngine engine : engines(dataSet)) {
                                    engine.listener.onCleanItem(size, item.packageName);
                                }
                            }
                        });
                    }
                }
                // Copied into a final so the posted runnable can read it.
                final long cleanedSize = cleaned;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The flags are cleared just before onCleanEnd, so a startClean made
                        // before this post runs is ignored.
                        cleaning = false;
                        forceClean = false;
                        for (JunkScanRequest request : requests(dataSet)) {
                            request.callback.onCleanEnd(cleanedSize, null);
                        }
                        for (JunkEngine engine : engines(dataSet)) {
                            for (int type : JunkDataManager.getTypes(dataSet)) {
                                engine.listener.onTypeCleanFinish(type);
                            }
                            engine.listener.onCleanFinish();
                        }
                    }
                });
            }
        });
    }
}
