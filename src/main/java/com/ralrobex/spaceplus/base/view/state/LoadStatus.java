package com.ralrobex.spaceplus.base.view.state;

/**
 * The loading state of a card list's next page: 0 loading, 1 loaded, 2 failed.
 */
public class LoadStatus {
    public static final int FAILED = 2;
    private int state;

    public static LoadStatus newInstance(int state) {
        LoadStatus status = new LoadStatus();
        status.state = state;
        return status;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** A failed load is tried again once the list stops scrolling. */
    public boolean needsReload() {
        return state == FAILED;
    }
}
