/*
 * Keeps a process-wide list of AdListener2 callbacks and passes clicked, loaded, error and closed
 * events for an AdKey to each one still alive, in the order they were added. Callbacks are held
 * through weak references, so registering does not keep a listener alive, and cleared references
 * are skipped when notifying. Every add, remove and notify locks the registry instance, so
 * registration and events from different threads do not interleave.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdListenerRegistry {

    /**
     * volatile makes the double-checked locking in getInstance sound: a thread that sees a
     * non-null instance also sees it fully built.
     */
    private static volatile AdListenerRegistry instance = null;
    private List<WeakReference<AdListener2>> listeners = new ArrayList<WeakReference<AdListener2>>();

    public static AdListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (AdListenerRegistry.class) {
                if (instance == null) {
                    instance = new AdListenerRegistry();
                }
            }
        }
        return instance;
    }


    /**
     * Duplicates are found by identity (==), not equals. Adding the same listener twice keeps one
     * entry, while two equal but distinct listeners both stay.
     */
    public void addCallback(AdListener2 callback) {
        synchronized (this) {
            boolean exist = false;
            for (WeakReference<AdListener2> weakRef: this.listeners ) {
                if (weakRef == null) continue;
                AdListener2 registered = weakRef.get();
                if (registered != null && registered == callback) {
                    exist = true;
                    break;
                }
            }
            if (!exist) this.listeners.add(new WeakReference<AdListener2>(callback));
        }
    }

    public void removeCallback(AdListener2 callback) {
        synchronized (this) {
            for (WeakReference<AdListener2> weakReference : this.listeners) {
                if (weakReference == null) continue;
                AdListener2 registered = weakReference.get();
                if (registered != null && registered == callback) {
                    // Breaking right after the remove is required, because continuing the for-each
                    // after changing the ArrayList would throw ConcurrentModificationException.
                    // Only the first matching entry is removed.
                    this.listeners.remove(weakReference);
                    break;
                }
            }
        }
    }



    /**
     * Callbacks run while the registry lock is held and the list is being iterated. A callback
     * must not add or remove listeners from inside the call, since that changes the list mid-loop
     * and throws ConcurrentModificationException.
     */
    public void notifyAdClicked(AdKey key) {
        synchronized (this) {
            if (this.listeners != null) {
                for (WeakReference<AdListener2> weakReference : this.listeners) {
                    if (weakReference == null) continue;

                    AdListener2 callback = weakReference.get();
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdHelper.TAG, "onAdverClick mAdverCallbacks size is %s", listeners.size());
                    }
                    if (callback != null) {
                        callback.onAdClicked(key);
                    }
                }
            }
        }
    }

    public void notifyAdLoaded(AdKey key) {
        synchronized (this) {
            if (this.listeners != null) {
                for (WeakReference<AdListener2> weakReference : this.listeners) {
                    if (weakReference == null) continue;

                    AdListener2 callback = weakReference.get();
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdHelper.TAG, "onAdLoaded mAdverCallbacks size is %s", listeners.size());
                    }
                    if (callback != null) {
                        callback.onAdLoaded(key);
                    }
                }
            }
        }
    }

    public void notifyAdError(AdKey key, String error) {
        synchronized (this) {
            if (this.listeners != null) {
                for (WeakReference<AdListener2> weakReference : this.listeners) {
                    if (weakReference == null) continue;

                    AdListener2 callback = weakReference.get();
                    if (DebugUtils.isDebug()) {
                        NLog.i(AdHelper.TAG, "onAdLoaded mAdverCallbacks size is %s", listeners.size());
                    }
                    if (callback != null) {
                        callback.onAdError(key, error);
                    }
                }
            }
        }
    }

    public void notifyAdClosed(AdKey key) {
        synchronized (this) {
            if (this.listeners != null) {
                for (WeakReference<AdListener2> weakReference : this.listeners) {
                    if (weakReference == null) continue;

                    AdListener2 callback = weakReference.get();
                    if (callback != null) {
                        callback.onAdClosed(key);
                    }
                }
            }
        }
    }

    /**
     * Implemented by anything that wants ad events. Each method receives the AdKey of the ad
     * concerned, and onAdError also gets the error text.
     */
    public interface AdListener2 {
        void onAdClicked(AdKey key);
        void onAdError(AdKey key, String error);
        void onAdLoaded(AdKey key);
        void onAdClosed(AdKey key);
    }
}
