/*
 * A process-wide singleton that keeps screens registered as listeners and calls `onHomeClick` on
 * each of them when a close reason comes in. Adding and removing hold the instance lock. Dispatch
 * iterates over a copy made under that lock.
 */
package com.ralrobex.spaceplus.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open pages when the user leaves them with the home or recent-apps key
 * (InitializeService passes on the system's close-dialogs reason).
 */
public class ScreenStateMonitor {
    public static final String REASON_HOME_KEY = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";

    public interface ScreenStateListener {
        void onHomeClick();
    }

    private static final ScreenStateMonitor INSTANCE = new ScreenStateMonitor();
    private final List<ScreenStateListener> listeners = new ArrayList<ScreenStateListener>();

    public static ScreenStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ScreenStateListener listener) {
        // Adding the same listener twice leaves one entry, so it is called once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ScreenStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * `reason` is not checked, so any value notifies every listener.
     */
    public void onReason(String reason) {
        List<ScreenStateListener> copy;
        synchronized (this) {
            // Listeners run outside the lock, and they may add or remove listeners during the
            // callback without disturbing the loop.
            copy = new ArrayList<ScreenStateListener>(listeners);
        }
        for (ScreenStateListener listener : copy) {
            listener.onHomeClick();
        }
    }
}
