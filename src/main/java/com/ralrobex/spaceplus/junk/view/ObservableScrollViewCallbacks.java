package com.ralrobex.spaceplus.junk.view;

/**
 * Hears a list's scrolling: its scroll offset and the finger going down and up.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);

    int computeExtraHeadOffsetsY();
}
