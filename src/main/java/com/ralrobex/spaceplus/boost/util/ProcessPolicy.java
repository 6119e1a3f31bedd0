package com.ralrobex.spaceplus.boost.util;

/**
 * The whitelist states of a process: normal ones may be stopped, ignored ones are protected.
 */
public class ProcessPolicy {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_IGNORED = 1;

    public static boolean isProtectedState(int state) {
        return state == STATE_IGNORED;
    }

    public static boolean isBoostable(int state) {
        return state == STATE_NORMAL;
    }
}
