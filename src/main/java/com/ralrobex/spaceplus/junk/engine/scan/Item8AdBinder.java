/*
 * Walks each top-level entry of shared storage except the folder named exactly Android, depth
 * first and at most eight levels down, adding items to the caller's list. In big-file mode only
 * files of at least BIG_FILE_SIZE are added, unticked, and every folder is entered; otherwise ad
 * and temp folders are added whole and not entered, and APK files and temp or log files are added,
 * addApk deciding an APK's tick.
 */
package com.ralrobex.spaceplus.junk.engine.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineConfig;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Storage file scanner: walks shared storage (apart from Android/, which the app scanners read)
 * for big files (deep clean) or for ad folders, temp and log files and APK files (junk page).
 */
public class Item8AdBinder {
    /**
     * Each pattern must match the whole lower-cased name: .ads, adcache or mopub are ad folders,
     * tmp or .temp are temp folders, and crash.log is a temp file.
     */
    private static final Pattern AD_FOLDER = Pattern.compile("\\.?(ads?|adcache|ad_cache|adsdk|admob|mopub)");
    private static final Pattern TEMP_FOLDER = Pattern.compile("\\.?(te?mp)");
    private static final Pattern TEMP_FILE = Pattern.compile(".*\\.(tmp|temp|log)");

    /**
     * scan stores its arguments here for walk, addApk and add to read; each scan call replaces
     * them.
     */
    private Context context;
    private boolean bigFiles;
    private List<JunkScanItem> out;

    public void scan(Context context, File root, boolean bigFiles, List<JunkScanItem> out) {
        this.context = context;
        this.bigFiles = bigFiles;
        this.out = out;
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().equals("Android")) {
                    // Top-level entries are depth 1.
                    walk(file, 1);
                }
            }
        }
    }

    private void walk(File file, int depth) {
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isDirectory()) {
            if (!bigFiles && (AD_FOLDER.matcher(name).matches() || TEMP_FOLDER.matcher(name).matches())) {
                // A name matching the ad pattern is an ad folder; only the temp pattern alone
                // makes it a temp folder.
                int type = AD_FOLDER.matcher(name).matches() ? EM_JUNK_DATA_TYPE.ADVERTISEMENT.type
                        : EM_JUNK_DATA_TYPE.TEMPFOLDER.type;
                add(type, file.getName(), null, file, JunkDataManager.sizeOf(file), true);
                return;
            }
            // A folder at depth 8 is not listed, so nothing below level 8 is seen.
            File[] files = depth < JunkEngineConfig.MAX_DEPTH ? file.listFiles() : null;
            if (files != null) {
                for (File child : files) {
                    walk(child, depth + 1);
                }
            }
        } else if (bigFiles) {
            if (file.length() >= JunkEngineConfig.BIG_FILE_SIZE) {
                add(EM_JUNK_DATA_TYPE.BIGFILE.type, file.getName(), null, file, file.length(), false);
            }
        } else if (name.endsWith(".apk")) {
            addApk(file);
        } else if (TEMP_FILE.matcher(name).matches()) {
            add(EM_JUNK_DATA_TYPE.TEMPFOLDER.type, file.getName(), null, file, file.length(), true);
        }
    }

    /**
     * An APK is ticked when it cannot be read or its app is installed at the same or a newer version;
     * one for an app that is not installed, or newer than the installed one, is left unticked.
     */
    private void addApk(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        boolean checked = true;
        String name = file.getName();
        String packageName = null;
        if (archive != null) {
            packageName = archive.packageName;
            PackageInfo installed = null;
            try {
                installed = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
            // Installed version 12 with archive version 10 ticks it; archive 15, or no installed
            // app, leaves it unticked.
            checked = installed != null && installed.versionCode >= archive.versionCode;
            String label = AppInfoUtils.getAppLabel(context, packageName);
            name = label == null ? name : label;
        }
        add(EM_JUNK_DATA_TYPE.APKFILE.type, name, packageName, file, file.length(), checked);
    }

    private void add(int type, String name, String packageName, File file, long size, boolean checked) {
        // Entries whose size is 0, such as empty folders, are never added.
        if (size > 0) {
            out.add(new JunkScanItem(type, name, packageName, file.getPath(), size, checked));
        }
    }
}
