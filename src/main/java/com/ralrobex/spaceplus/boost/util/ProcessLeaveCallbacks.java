package com.ralrobex.spaceplus.boost.util;

/**
 * Callbacks of ProcessWatcher.
 */
public class ProcessLeaveCallbacks {

    /** The user left the watched app's details page for the home screen. */
    public interface UserLeaveListener {
        void onUserLeave();
    }
}
