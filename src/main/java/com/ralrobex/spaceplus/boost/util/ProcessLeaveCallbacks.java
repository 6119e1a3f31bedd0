package com.ralrobex.spaceplus.boost.util;

/**
 * Callbacks of ProcessWatcher.
 */
public class ProcessLeaveCallbacks {

    /** The user left the watched app's details page: the app was stopped, or home was pressed. */
    public interface UserLeaveListener {
        void onUserLeave();
    }
}
