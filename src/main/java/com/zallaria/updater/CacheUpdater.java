/*
 * Starts cache-change tracking once app permission is granted, and turns debounced update signals
 * into cache rebuilds and list refreshes. initialize wires the disk cache listener and a
 * CacheManager, then schedules an update for every existing cache key, the external storage root
 * and category ids 0 to 10. When CacheManager reports a key, updateCache runs a path task or a
 * category task. That task's completion posts a task result to the UI handler only if the key
 * matches the current browsing mode. Writes and removals in the disk cache register or unregister
 * the key for file and media watching.
 */
package com.zallaria.updater;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.zallaria.updater.observer.CacheManager;
import com.dralafen.updater.log.Logger;
import com.b.a.task.CategoryCacheTask;
import com.b.a.task.CacheTask;
import com.b.a.task.PathCacheTask;
import com.velvatra.view.DiskCache;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.PermissionUtil;
import com.fenlenex.filemanager.utils.TaskInfo;

/**
 * 负责初始化所有的缓存更新，并分发缓存更新时间
 */
public class CacheUpdater {
    /**
     * Set only after a successful setup, so calls made while permission is missing keep retrying
     * and calls after success do nothing.
     */
    private static boolean initialized = false;
    private static CacheManager cacheManager = null;
    private static PathUpdateListener listener = new PathUpdateListener();
    /**
     * Forwards disk cache events so that written keys start being watched and removed keys stop;
     * reads are ignored.
     */
    private static DiskCache.CacheListener cacheChangeListener = new DiskCache.CacheListener() {
        @Override
        public void onAccess(String key) {
            onLoadCache(key);
        }

        @Override
        public void onWrite(String key) {
            onPutCache(key);
        }

        @Override
        public void onRemove(String key) {
            onRemoveCache(key);
        }
    };

    public static void initialize() {
        if ( ! initialized) {
            if (PermissionUtil.checkAppPermission(FileManagerApplication.getInstance())) {
                FileManagerApplication.getInstance().diskCache.setListener(cacheChangeListener);
                cacheManager = new CacheManager(FileManagerApplication.getInstance().getContentResolver(), listener);
                // Register keys already held by the cache
                registerExistingKeys();
                registerStoragePaths();
                initialized = true;
                Logger.debug("CacheUpdater initialized!!");
            } else {
                Logger.debug("Currently permission not gained. Try init again 1s later.");
                // Retries in 1000 ms; without permission this repeats every second until it is
                // granted.
                FileManagerApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CacheUpdater.initialize();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Despite the name, these only schedule an update per key through CacheManager; watching
     * starts when the disk cache writes the key.
     */
    private static void registerStoragePaths() {
        // Add first path
        registerPath(Environment.getExternalStorageDirectory().getPath());

        // Add category paths
        registerPath(String.valueOf(0));
        registerPath(String.valueOf(7));

        registerPath(String.valueOf(5));
        registerPath(String.valueOf(8));
        registerPath(String.valueOf(4));
        registerPath(String.valueOf(3));

        registerPath(String.valueOf(1));
        registerPath(String.valueOf(2));
        registerPath(String.valueOf(6));

        registerPath(String.valueOf(9));
        registerPath(String.valueOf(10));
    }

    private static void registerPath(String key) {
        cacheManager.scheduleUpdate(key);
    }

    /**
     * Keys outside both kinds, such as "42", are dropped here.
     */
    private static void updateCache(Context context, String key) {
        switch (categoryOf(key)) {
            case 0:
                // If this key is a path
                updateFileCache(context, key);
                break;
            case 1:
                // If this key is a category id
                updateCategoryCache(context, Integer.valueOf(key));
                break;
            default:
                break;
        }
    }

    private static void updateFileCache(Context context, final String path) {
        Logger.info("updateFileCache()# path: " + path);
            new PathCacheTask(context, path, new CacheTask.TaskCallback() {
                @Override
                public void onComplete() {
                    notifyChange(path);
                }
            }).submit();
    }

    private static void updateCategoryCache(Context context, final int category) {
        Logger.info("updateCategoryCache()# category: " + category);
        new CategoryCacheTask(context, category, new CacheTask.TaskCallback() {
            @Override
            public void onComplete() {
                notifyChange(String.valueOf(category));
            }
        }).submit();
    }

    private static void onLoadCache(String key) {
        // No action needed on cache load
    }

    private static void onPutCache(String key) {
        Logger.debug("onPutCache()# key: " + key);
        cacheManager.register(key);
    }

    private static void onRemoveCache(String key) {
        Logger.debug("onRemoveCache()# key: " + key);
        cacheManager.unregister(key);
    }

    /**
     * Get specific type of input,0 for path and 1 for category, -1 means invalid
     */
    public static int categoryOf(String key) {
        // Traces: "5" gives 1, "12" or "-3" give -1, and "/sdcard" throws NumberFormatException
        // and keeps 0, so any non-numeric key counts as a path.
        int category = 0;
        try {
            category = Integer.valueOf(key);
            if (category >= 0 && category <= 10) {
                category = 1;
            } else {
                category = -1;
            }
        } catch (NumberFormatException nfe) {
            // Not a category
        }
        return category;
    }

    /**
     * Updates for a mode other than the one on screen are dropped; for example, a category key
     * arriving while browsing a path is ignored.
     */
    private static void notifyChange(final String key) {
        FileManagerApplication app = FileManagerApplication.getInstance();
        int keyType = categoryOf(key);

        //Current Mode(Path/Category), -1 if neither
        int CURRENT_MODE = -1;
        if (CommonUtils.isCategoryMode()) {
            CURRENT_MODE = 1;
        } else if (CommonUtils.isPathMode(app.currentPath)) {
            CURRENT_MODE = 0;
        }

        if (keyType != CURRENT_MODE) {
            return;
        }

        final TaskInfo mResult = new TaskInfo(app, null, 33);

        String mPath = app.currentPath;
        // Mode 2 is set only for the exact path or category being shown; other keys of the same
        // kind still send a message without it.
        if (CURRENT_MODE == 0 && key.equals(mPath)) {
            Logger.debug("notifyChange()#1 key: " + key);
            mResult.setAdapterMode(2);
        } else if (CURRENT_MODE == 1 && Integer.valueOf(key) == FileCategory.currentCategory) {
            Logger.debug("notifyChange()#2 key: " + key);
            mResult.setAdapterMode(2);
        } else {
            Logger.debug("notifyChange()#3 key: " + key);
        }

        Message message = new Message();
        Bundle data = new Bundle();
        data.putSerializable("TASKRESULT", mResult);
        message.setData(data);
        // Sent, so the list redraws on the handler's (main) thread.
        if (app.getTaskResultHandler() != null) {
            app.getTaskResultHandler().sendMessage(message);
        }
    }

    /**
     * Goes through scheduleUpdate, so these keys are refreshed but not watched by this call.
     */
    private static void registerExistingKeys() {
        for (String key : FileManagerApplication.getInstance().diskCache.getKeys()) {
            registerPath(key);
        }
    }

    /**
     * Called by CacheManager from its debounce thread, so cache tasks are submitted off the main
     * thread.
     */
    private static class PathUpdateListener implements CacheManager.UpdateListener {
        @Override
        public void onPathUpdated(String path) {
            // 调用缓存更新方法
            updateCache(FileManagerApplication.getAppContext(), path);
        }
    }
}
