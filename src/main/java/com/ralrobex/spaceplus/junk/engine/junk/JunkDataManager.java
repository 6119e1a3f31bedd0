/*
 * Keeps one list of scan findings per data set in a concurrent map: scan fills it, addToWhiteList,
 * clean and invalidate shrink the lists in place, and getData, getJunkSize and invoke read them.
 * scan runs the three storage scanners and, when the set holds processes, the process pass, then
 * keeps only the set's types minus whitelisted entries. invoke serves command 10000 from whatever
 * is kept and starts a single background scan when the set has nothing yet. sizeOf and delete walk
 * a file tree recursively for the scanners and for clean.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.db.whitelist.dao.InstallAdBinder;
import com.ralrobex.spaceplus.base.db.whitelist.dao.ResidualWhiteListDao;
import com.ralrobex.spaceplus.base.db.whitelist.dao.VisitAdBinder;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.junk.engine.junk.prescan.record.PreScanRecorder;
import com.ralrobex.spaceplus.junk.engine.scan.Item8AdBinder;
import com.ralrobex.spaceplus.junk.engine.scan.MultiTypeAdapter;
import com.ralrobex.spaceplus.junk.engine.scan.ResidualJunk;
import com.ralrobex.spaceplus.util.PackageInfoUtils;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The junk data: scans the device for a data set (1 the junk page, 2 deep clean), leaves out
 * whitelisted entries, keeps what it found, cleans entries and answers the junk module (command
 * 10000: the size of junk type "junkSizeType" as "junkSize", started by a pre-scan when none is kept).
 */
public class JunkDataManager extends BaseDelegate {
    private static final JunkDataManager INSTANCE = new JunkDataManager();
    /**
     * Data set number to its kept items; each list is the CopyOnWriteArrayList made by scan, so
     * the remove calls made while looping over it below act on the live list without breaking the
     * loop, which walks a snapshot.
     */
    private final Map<Integer, List<JunkScanItem>> data = new ConcurrentHashMap<Integer, List<JunkScanItem>>();
    /**
     * Set before the background pre-scan is queued and cleared when it has recorded its time, so
     * further command 10000 calls meanwhile do not queue another.
     */
    private volatile boolean preScanning;

    /** Hears where a scan is and how far, 0..100. */
    public interface Progress {
        void onProgress(String path, int percent);
    }

    public static JunkDataManager getInstance() {
        return INSTANCE;
    }

    /** The items kept for the data set: the last scan's, less what was cleaned, whitelisted or invalidated. */
    public List<JunkScanItem> getData(int dataSet) {
        List<JunkScanItem> items = data.get(dataSet);
        // A set never scanned, or released, reads as an empty list, so its size is 0.
        return items == null ? Collections.<JunkScanItem>emptyList() : items;
    }

    public long getJunkSize(int dataSet) {
        long size = 0;
        for (JunkScanItem item : getData(dataSet)) {
            size += item.size;
        }
        return size;
    }

    /** The junk types a data set holds. */
    public static List<Integer> getTypes(int dataSet) {
        List<Integer> types = new ArrayList<Integer>();
        for (EM_JUNK_DATA_TYPE type : EM_JUNK_DATA_TYPE.values()) {
            boolean deep = type == EM_JUNK_DATA_TYPE.SDCACHE || type == EM_JUNK_DATA_TYPE.APPLEFTOVER
                    || type == EM_JUNK_DATA_TYPE.BIGFILE;
            // Set 2 takes only app cache, residue and big files; any other set takes every type
            // but big files, and processes only while memory cache is enabled, so set 1 with it
            // off gives 0, 1, 3, 4 and 6.
            if (dataSet == 2 ? deep : type != EM_JUNK_DATA_TYPE.BIGFILE
                    && (type != EM_JUNK_DATA_TYPE.PROCESS || AppStateManager.getInstance().isMemoryCacheEnabled())) {
                types.add(type.type);
            }
        }
        return types;
    }

    public List<JunkScanItem> scan(int dataSet, Progress progress) {
        Context context = SpaceApplication.getContext();
        File root = Environment.getExternalStorageDirectory();
        List<Integer> types = getTypes(dataSet);
        List<JunkScanItem> found = new ArrayList<JunkScanItem>();
        // All three scanners run for every set and the type filter below drops what the set does
        // not hold; the percents are fixed steps of 10, 30, 50, 90 and 100, not measured progress.
        report(progress, new File(root, "Android/data").getPath(), 10);
        new MultiTypeAdapter().scan(context, root, found);
        report(progress, new File(root, "Android").getPath(), 30);
        new ResidualJunk().scan(context, root, found);
        report(progress, root.getPath(), 50);
        // For set 2 the storage walk looks only for big files; other sets get ad, temp and APK
        // entries.
        new Item8AdBinder().scan(context, root, dataSet == 2, found);
        if (types.contains(EM_JUNK_DATA_TYPE.PROCESS.type)) {
            report(progress, "", 90);
            scanProcesses(context, found);
        }
        // A copy-on-write list so the in-place removals below may run while the list is iterated.
        List<JunkScanItem> items = new CopyOnWriteArrayList<JunkScanItem>();
        for (JunkScanItem item : found) {
            if (types.contains(item.type) && !isWhiteListed(item)) {
                items.add(item);
            }
        }
        // Replaces the set's earlier list whole.
        data.put(dataSet, items);
        report(progress, "", 100);
        return items;
    }

    private static void report(Progress progress, String path, int percent) {
        if (progress != null) {
            progress.onProgress(path, percent);
        }
    }

    /** Running user apps other than this one, by the memory they hold. */
    private void scanProcesses(Context context, List<JunkScanItem> out) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        List<String> seen = new ArrayList<String>();
        // seen starts with the whitelisted packages and this app, so those are skipped, then gains
        // each counted package, so an app with several processes gives one item, from the first of
        // its processes listed.
        for (ProcessModel model : ProcessCache.getInstance().getWhiteList(1)) {
            seen.add(model.getPackageName());
        }
        seen.add(context.getPackageName());
        for (ActivityManager.RunningAppProcessInfo process : processes == null
                ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processes) {
            // The process's first package, or its process name when it lists none.
            String packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0]
                    : process.processName;
            if (seen.contains(packageName) || !AppInfoUtils.isUserApp(
                    PackageInfoUtils.getApplicationInfo(context, packageName))) {
                continue;
            }
            seen.add(packageName);
            // getTotalPss is in kilobytes, so times 1024 gives bytes; 20480 KB becomes 20971520.
            long size = am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
            String label = AppInfoUtils.getAppLabel(context, packageName);
            out.add(new JunkScanItem(EM_JUNK_DATA_TYPE.PROCESS.type, label == null ? packageName : label,
                    packageName, null, size, true));
        }
    }

    /** Apps' caches, residue and processes are whitelisted by package, files and folders by path. */
    private static String whiteListKey(BaseJunkBean bean) {
        // An app cache item for package p keys on p, so whitelisting one covers every cache folder
        // of that app; an APK or temp file keys on its own path.
        return bean.type == EM_JUNK_DATA_TYPE.SDCACHE.type || bean.type == EM_JUNK_DATA_TYPE.APPLEFTOVER.type
                || bean.type == EM_JUNK_DATA_TYPE.PROCESS.type ? bean.packageName : bean.path;
    }

    private static boolean isWhiteListed(JunkScanItem item) {
        String key = whiteListKey(item);
        // Residue and APKs have lists of their own; big files and processes are never excluded
        // here, processes being left out by the seen list in scanProcesses; every other type uses
        // the third list.
        if (item.type == EM_JUNK_DATA_TYPE.APPLEFTOVER.type) {
            return ResidualWhiteListDao.getInstance().contains(key);
        } else if (item.type == EM_JUNK_DATA_TYPE.APKFILE.type) {
            return VisitAdBinder.getInstance().contains(key);
        }
        return item.type != EM_JUNK_DATA_TYPE.BIGFILE.type && item.type != EM_JUNK_DATA_TYPE.PROCESS.type
                && InstallAdBinder.getInstance().contains(key);
    }

    /** Puts the entry on its whitelist and drops it from the kept data, so it is neither cleaned nor listed again. */
    public void addToWhiteList(BaseJunkBean bean) {
        String key = whiteListKey(bean);
        // Processes go on the ignore list that scanProcesses reads; a big file goes on no list, so
        // it is only dropped from the kept data below.
        if (bean.type == EM_JUNK_DATA_TYPE.PROCESS.type) {
            ProcessModel model = new ProcessModel();
            model.setName(bean.name);
            model.setPackageName(key);
            ProcessCache.getInstance().addIgnored(1, model);
        } else if (bean.type == EM_JUNK_DATA_TYPE.APPLEFTOVER.type) {
            ResidualWhiteListDao.getInstance().add(key, bean.name, bean.type);
        } else if (bean.type == EM_JUNK_DATA_TYPE.APKFILE.type) {
            VisitAdBinder.getInstance().add(key, bean.name, bean.type);
        } else if (bean.type != EM_JUNK_DATA_TYPE.BIGFILE.type) {
            InstallAdBinder.getInstance().add(key, bean.name, bean.type);
        }
        for (List<JunkScanItem> items : data.values()) {
            for (JunkScanItem item : items) {
                // Matches by type and key in every data set, so for a package-keyed type every
                // item of that package goes; a null key removes nothing.
                if (item.type == bean.type && key != null && key.equals(whiteListKey(item))) {
                    items.remove(item);
                }
            }
        }
    }

    /** Deletes the entry's file or folder, or stops the app's background processes; returns the size freed. */
    public long clean(JunkScanItem item) {
        // Processes are stopped by package; a non-process item with no path deletes nothing but is
        // still dropped below.
        if (item.type == EM_JUNK_DATA_TYPE.PROCESS.type) {
            ((ActivityManager) SpaceApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE))
                    .killBackgroundProcesses(item.packageName);
        } else if (item.path != null) {
            delete(new File(item.path));
        }
        for (List<JunkScanItem> items : data.values()) {
            for (JunkScanItem kept : items) {
                // Matches by path when the item has one, else by package, in every data set, so
                // both pages stop listing it.
                if (kept.type == item.type && (item.path != null ? item.path.equals(kept.path)
                        : item.packageName.equals(kept.packageName))) {
                    items.remove(kept);
                }
            }
        }
        // The size the scan measured, not a fresh count of what was freed.
        return item.size;
    }

    public void invalidate(int type) {
        for (List<JunkScanItem> items : data.values()) {
            for (JunkScanItem item : items) {
                // The set itself stays in the map, so invoke sees it as present and does not
                // pre-scan it again.
                if (item.type == type) {
                    items.remove(item);
                }
            }
        }
    }

    /** Forgets a data set, as when its page lets the engine go. */
    public void release(int dataSet) {
        // With the set gone, the next command 10000 for it starts a pre-scan again.
        data.remove(dataSet);
    }

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        // Every other command gets null.
        if (command != 10000) {
            return null;
        }
        // Missing args or key mean data set 1.
        final int dataSet = args == null ? 1 : args.getInt("junkSizeType", 1);
        if (!data.containsKey(dataSet) && !preScanning) {
            preScanning = true;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    scan(dataSet, null);
                    // The recorded end time marks when the kept data was made.
                    PreScanRecorder.record(SpaceApplication.getContext(), start, System.currentTimeMillis());
                    preScanning = false;
                }
            });
        }
        Bundle result = new Bundle();
        // Answers at once from the kept data, so it is 0 while the first pre-scan of a set is
        // still running.
        result.putLong("junkSize", getJunkSize(dataSet));
        return result;
    }

    public static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder; only a plain
        // file counts its length, the others count 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because a folder must be empty before File.delete can remove it.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
