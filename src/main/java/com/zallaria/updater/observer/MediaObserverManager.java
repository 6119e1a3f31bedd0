/*
 * Watches the media store as long as at least one key is registered, using one ContentObserver on
 * a dedicated HandlerThread. The first key starts the thread and attaches the observer to five
 * external media URIs. Removing the last key detaches it and quits the thread. Every change is
 * reported as a null (global) update.
 */
package com.zallaria.updater.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.dralafen.updater.log.Logger;

import java.util.ArrayList;
import java.util.List;

class MediaObserverManager {
    /**
     * Registered keys; may contain null, the global entry added for watched directories.
     */
    private final List<String> pendingPaths = new ArrayList<>();
    private HandlerThread thread;
    private Handler handler;
    private MediaObserver observer = null;
    private CacheManager.UpdateListener listener;

    MediaObserverManager(CacheManager.UpdateListener listener) {
        this.listener = listener;
    }

    public void registerPath(ContentResolver resolver, String path) {
        synchronized (pendingPaths) {
            // Duplicate keys are ignored, so one unregister fully removes a key.
            if ( ! pendingPaths.contains(path)) {
                // Setting up only on the empty-to-non-empty transition keeps a single observer and
                // thread alive.
                if (pendingPaths.isEmpty()) {
                    thread = new HandlerThread("media observer thread", 1);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    observer = new MediaObserver(handler);
                    // Each URI is watched together with its descendants (true), with callbacks on
                    // the handler's thread.
                    resolver.registerContentObserver(MediaStore.Files.getContentUri("external"), true, observer);
                    resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
                    resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
                    resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
                    resolver.registerContentObserver(Uri.parse("content://media/external/object"), true, observer);
                }
                pendingPaths.add(path);
            }
        }
    }

    void unregisterPath(ContentResolver resolver, String key) {
        synchronized (pendingPaths) {
            if (pendingPaths.contains(key)) {
                pendingPaths.remove(key);
                // This teardown pairs with the setup above; the next registerPath starts a new
                // thread.
                if (pendingPaths.isEmpty() && observer != null) {
                    resolver.unregisterContentObserver(observer);
                    observer = null;
                    handler = null;
                    thread.quit();
                    thread = null;
                }
            }
        }
    }

    private void notifyPathChanged(String path) {
        if (listener != null) {
            listener.onPathUpdated(path);
        }
    }

    void notifyAllPaths() {
        if (listener != null) {
            synchronized (pendingPaths) {
                for (String path : pendingPaths) {
                    // Null is skipped so a global refresh does not trigger itself again.
                    if (path != null) {
                        listener.onPathUpdated(path);
                    }
                }
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        private MediaObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The URI is only logged, not used to pick a key.
            Logger.debug("Media Uri updated: " + uri);
            // 按全局更新算
            notifyPathChanged(null);
        }

    }
}
