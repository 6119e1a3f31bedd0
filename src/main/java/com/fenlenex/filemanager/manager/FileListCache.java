package com.fenlenex.filemanager.manager;

import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.velvatra.view.DiskCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists built for each folder path and category number, kept in memory and written through
 * the disk cache (whose writes start the live refresh of that key).
 */
public class FileListCache {
    private final Map<String, List<FileInfo>> lists = new HashMap<>();
    private final DiskCache diskCache;

    public FileListCache(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public void put(String key, List<FileInfo> files) {
        synchronized (lists) {
            lists.put(key, new ArrayList<>(files));
        }
        diskCache.saveObject(key, new ArrayList<>(files), -1);
    }

    /** The cached list of the key, from memory or else from disk; null when there is none. */
    @SuppressWarnings("unchecked")
    public List<FileInfo> get(String key) {
        synchronized (lists) {
            if (lists.containsKey(key)) {
                return new ArrayList<>(lists.get(key));
            }
        }
        Object stored = diskCache.getObject(key);
        return stored instanceof List ? (List<FileInfo>) stored : null;
    }

    public boolean hasCachedPath(String key) {
        synchronized (lists) {
            return key != null && lists.containsKey(key);
        }
    }

    /** True when the key holds the same files with the same sizes and times as the given list. */
    public boolean isSameWithCache(String key, List<FileInfo> files) {
        List<FileInfo> cached = get(key);
        if (cached == null || cached.size() != files.size()) {
            return false;
        }
        Map<String, FileInfo> byPath = new HashMap<>();
        for (FileInfo f : cached) {
            byPath.put(f.getFileAbsolutePath(), f);
        }
        for (FileInfo f : files) {
            FileInfo c = byPath.get(f.getFileAbsolutePath());
            if (c == null || c.getFileSize() != f.getFileSize()
                    || c.getFileLastModifiedTime() != f.getFileLastModifiedTime()) {
                return false;
            }
        }
        return true;
    }

    /** The key of the place on screen: its category number, else its folder path. */
    public static String currentKey() {
        return CommonUtils.isCategoryMode() ? String.valueOf(FileCategory.currentCategory)
                : com.fenlenex.filemanager.FileManagerApplication.getInstance().currentPath;
    }

    /** Stores the list on screen under the current folder path or category number. */
    public void setAllFileList(List<FileInfo> files) {
        String key = currentKey();
        if (key != null) {
            put(key, files);
        }
    }

    /** Adds a file to a cached list, or replaces the entry of the same path. */
    public void add(String key, FileInfo info, boolean replace) {
        synchronized (lists) {
            List<FileInfo> list = lists.get(key);
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getFileAbsolutePath().equals(info.getFileAbsolutePath())) {
                    if (replace) {
                        list.set(i, info);
                    }
                    return;
                }
            }
            if (list != null) {
                list.add(info);
            }
        }
    }

    public void removeCache(String key) {
        synchronized (lists) {
            lists.remove(key);
        }
        diskCache.remove(key);
    }

    /** Drops the category lists, which an operation on files may have changed. */
    public void reset() {
        for (int i = 0; i <= 10; i++) {
            removeCache(String.valueOf(i));
        }
    }

    /** Drops the lists of folders that are gone (an unmounted volume's, a deleted folder's). */
    public void observerDataChanage(com.fenlenex.filemanager.FileManagerApplication app,
            com.fenlenex.filemanager.singleton.TaskResultHandler handler, ObserverManager manager) {
        List<String> keys;
        synchronized (lists) {
            keys = new ArrayList<>(lists.keySet());
        }
        for (String key : keys) {
            if (key.startsWith("/") && !new File(key).exists()) {
                removeCache(key);
            }
        }
    }
}
