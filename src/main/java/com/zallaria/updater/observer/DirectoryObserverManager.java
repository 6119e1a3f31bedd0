/*
 * Keeps one FileObserver per directory path and reports any create, delete or move event to the
 * listener it was given, as an update of the watched directory. startWatching and stopWatching
 * guard the map so repeated calls are ignored. observerCount lets CacheManager tell when the first
 * or last directory is watched.
 */
package com.zallaria.updater.observer;

import android.os.FileObserver;

import com.dralafen.updater.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The observer manager for observing file system.
 * For observing MediaStore changes, see MediaObserverManager.java
 */
class DirectoryObserverManager {
    /**
     * Keyed by path and guarded by itself; a path is watched at most once.
     */
    private final Map<String, FileObserver> observers = new HashMap<>();
    private CacheManager.UpdateListener listener;

    DirectoryObserverManager(CacheManager.UpdateListener listener) {
        this.listener = listener;
    }

    public void startWatching(String path) {
        synchronized (observers) {
            if ( ! observers.containsKey(path)) {
                Logger.debug("Start monitor path: " + path);
                FileObserver observer = new DirObserver(path);
                observer.startWatching();
                observers.put(path, observer);
            }
        }
    }

    void stopWatching(String path) {
        synchronized (observers) {
            if (observers.containsKey(path)) {
                Logger.debug("Stop monitor path: " + path);
                // The observer is stopped before removal so it no longer delivers events.
                observers.get(path).stopWatching();
                observers.remove(path);
            }
        }
    }

    public int observerCount() {
        synchronized (observers) {
            return observers.size();
        }
    }

    private void notifyPath(String path) {
        if (listener != null) {
            listener.onPathUpdated(path);
        }
    }

    /**
     * Used for global refreshes: each watched path is reported, and with CacheManager's listener
     * each one is just rescheduled.
     */
    void notifyAllPaths() {
        if (listener != null) {
            synchronized (observers) {
                for (String path : observers.keySet()) {
                    listener.onPathUpdated(path);
                }
            }
        }
    }

    private class DirObserver extends FileObserver {
        private String path;

        private DirObserver(String path) {
            this(path, FileObserver.DELETE | FileObserver.CREATE |
                    FileObserver.DELETE_SELF | FileObserver.MOVE_SELF |
                    FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
        }

        private DirObserver(String path, int mask) {
            super(path, mask);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String s) {
            Logger.debug("DirObserver.onEvent()# hash: " + hashCode()
                    + ", path: " + path
                    + ", path: " + s
                    + ", event: " + event);
            // Reports the watched directory, not the changed child name s, so all events in one
            // directory share one debounce key.
            notifyPath(path);
        }
    }
}
