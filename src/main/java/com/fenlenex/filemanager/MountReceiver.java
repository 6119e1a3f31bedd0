/*
 * Relays storage-volume broadcasts to registered listeners. register creates an instance and
 * registers it for mount, unmount, bad removal, eject and media-scanner start and finish on file
 * URIs. Callers then add MountListener objects, and onReceive maps each action to one listener
 * method; a mount also refreshes ObserverManager first.
 */
package com.fenlenex.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.fenlenex.filemanager.manager.ObserverManager;

import java.util.ArrayList;

public class MountReceiver extends BroadcastReceiver {

    /**
     * Duplicates are kept, so a listener added twice is notified twice per event.
     */
    private final ArrayList<MountListener> listeners = new ArrayList<>();

    public void addListener(MountListener callback) {
        listeners.add(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String path = null;
        final Uri data = intent.getData();
        if (data != null) {
            path = data.getPath();
        }
        // Broadcasts without a data URI or path are dropped before any listener runs.
        if (path == null || data == null) {
            return;
        }
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            // The observer refresh runs before listeners hear onMounted.
            ObserverManager.getInstance().update(context);
            synchronized (this) {
                for (MountListener listener : listeners) {
                    listener.onMounted();
                }
            }
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
            // Unmount and bad removal both reach listeners as onPathChanged with the volume's
            // path.
            synchronized (this) {
                for (MountListener listener : listeners) {
                    listener.onPathChanged(path);
                }
            }
        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            for (MountListener listener : listeners) {
                listener.onScanFinished();
            }
        } else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            for (MountListener listener : listeners) {
                listener.onScanStarted();
            }
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            for (MountListener listener : listeners) {
                listener.onEjected();
            }
        }
    }

    public static MountReceiver register(Context context) {
        MountReceiver observer = new MountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // An IntentFilter with no data scheme does not match intents that carry data, and these
        // media broadcasts carry a file URI, so the scheme is required for any of them to arrive.
        filter.addDataScheme("file");
        context.registerReceiver(observer, filter);
        return observer;
    }

    public interface MountListener {
        void onPathChanged(String path);

        void onScanFinished();

        void onScanStarted();

        void onMounted();

        void onEjected();
    }
}
