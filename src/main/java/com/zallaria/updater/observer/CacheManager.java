/*
 * Turns cache keys into watchers and debounces their change signals. Directory and media observers
 * report into one internal listener, which records each key's latest event time. A background
 * thread then fires the outer listener for a key once it has been quiet for over 400 ms. Path keys
 * get a directory observer plus a shared global media entry, and category keys get their own media
 * entry.
 */
package com.zallaria.updater.observer;

import android.content.ContentResolver;

import com.zallaria.updater.CacheUpdater;
import com.dralafen.updater.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责管理所有缓存更新逻辑的类，按注册的路径进行操作
 */
public class CacheManager {
    /**
     * Declared before the two managers so it is already set when their initializers pass it in.
     */
    private UpdateListener callback = new InternalListener();
    private DirectoryObserverManager dirObserverManager = new DirectoryObserverManager(callback);
    private MediaObserverManager mediaObserverManager = new MediaObserverManager(callback);
    // 记录事件触发的相对时间，加入一个缓存批量更新机制
    private final Map<String, Long> lastEventTimes = new HashMap<>();
    private ContentResolver resolver;
    private UpdateListener listener;
    private TrimRunnable trimRunnable = new TrimRunnable();
    /**
     * Null whenever no debounce thread is running; only changed while holding lastEventTimes.
     */
    private Thread trimThread = null;

    public CacheManager(ContentResolver resolver, UpdateListener listener) {
        this.resolver = resolver;
        this.listener = listener;
    }

    public void register(String key) {
        int category = CacheUpdater.categoryOf(key);
        if (category == -1) {
            Logger.warn("register()# Invalid type of cache. key: " + key);
        } else if (category == 0) {
            // The first watched directory also adds the null (global) media entry, which
            // unregister removes again when the last directory stops.
            if (dirObserverManager.observerCount() == 0) {
                mediaObserverManager.registerPath(resolver, null);
            }
            dirObserverManager.startWatching(key);
        } else if (category == 1) {
            mediaObserverManager.registerPath(resolver, key);
        }
    }

    public void unregister(String key) {
        int category = CacheUpdater.categoryOf(key);
        if (category == -1) {
            Logger.warn("unregister()# Invalid type of cache. key: " + key);
        } else if (category == 0) {
            dirObserverManager.stopWatching(key);
            if (dirObserverManager.observerCount() <= 0) {
                mediaObserverManager.unregisterPath(resolver, null);
            }
        } else if (category == 1) {
            mediaObserverManager.unregisterPath(resolver, key);
        }
    }

    private void notifyListener(String key) {
        if (listener != null) {
            listener.onPathUpdated(key);
        }
    }

    /**
     * Schedule an update to the cache with a defer
     * @param key, 要更新的路径/category
     */
    public void scheduleUpdate(String key) {
        // Repeated events for a key only push its time forward, so a burst yields one update.
        synchronized (lastEventTimes) {
            lastEventTimes.put(key, System.currentTimeMillis());

            if (trimThread == null) {
                trimThread = new Thread(trimRunnable);
                trimThread.start();
            }
        }
    }

    public interface UpdateListener {
        /**
         * Notify about path updated. Callback will be called in sub-threads
         * @param path 更新的路径，null 表示更新了全局
         */
        void onPathUpdated(String path);
    }

    /**
     * 用来监视文件改动后的更新机制
     */
    private class TrimRunnable implements Runnable {
        @Override
        public void run() {
            // Example: events for a key at 0 and 300 ms; the check at 500 ms sees 200 ms and
            // waits, and the one at 1000 ms sees 700 ms and fires once.
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Logger.error("TrimUpdateThreadRunnable.run()# sleep failed.", e);
                }

                synchronized (lastEventTimes) {
                    long now = System.currentTimeMillis();
                    List<String> pathsToDelete = new ArrayList<>();

                    for (String path : lastEventTimes.keySet()) {
                        // 距最后一次事件超过400毫秒才触发更新
                        if (now - lastEventTimes.get(path) > 400) {
                            pathsToDelete.add(path);
                        }
                    }

                    // Keys are removed before the listener runs, so a new event during the update
                    // schedules a fresh round.
                    if (pathsToDelete.size() > 0) {
                        for (final String pathDelete : pathsToDelete) {
                            lastEventTimes.remove(pathDelete);
                        }
                        for (final String path : pathsToDelete) {
                            notifyListener(path);
                        }
                    }

                    // Exits once the map is empty; doing this under the lock lets the next
                    // scheduleUpdate see null and start a new thread.
                    if (lastEventTimes.size() <= 0) {
                        trimThread = null;
                        break;
                    }
                }
            }
        }
    }

    /**
     * internal listener which defer the callback with a thread.
     */
    private class InternalListener implements UpdateListener {
        @Override
        public void onPathUpdated(String path) {
            // A null path means the media store changed; every watched directory and non-null
            // media key is rescheduled through this same listener.
            if (path == null) {
                // 全局更新
                mediaObserverManager.notifyAllPaths();
                dirObserverManager.notifyAllPaths();
            } else {
                scheduleUpdate(path);
            }
        }
    }
}
