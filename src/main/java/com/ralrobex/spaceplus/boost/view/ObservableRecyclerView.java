/*
 * Reports scrolling to one callbacks object. Each onScrolled passes the vertical offset, a flag
 * for the first scroll since the last finger-down, and whether a finger is down. Finger-down and
 * up/cancel are reported as well. On up or cancel, the offset is compared with its value at
 * finger-down to give the direction. The touch fields are only updated while callbacks are set.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;

/**
 * A RecyclerView that tells its callbacks the vertical scroll offset and the finger going down
 * and up.
 */
public class ObservableRecyclerView extends RecyclerView {
    private ObservableScrollViewCallbacks callbacks;
    /**
     * Starts true and is set again on each finger-down, so only the first offset report after a
     * touch carries it.
     */
    private boolean firstScroll = true;
    private boolean dragging;
    /**
     * This is the scroll offset at the last finger-down, which is used to tell the direction on
     * release.
     */
    private int downScrollY;

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** How far the list is scrolled from its top, in pixels. */
    public int getScollYDistance() {
        // This is the adapter-based offset from the list's top, not View.getScrollY.
        return computeVerticalScrollOffset();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (callbacks != null) {
            int scrollY = getScollYDistance();
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (callbacks != null) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                firstScroll = dragging = true;
                downScrollY = getScollYDistance();
                callbacks.onDownMotionEvent();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                int scrollY = getScollYDistance();
                // For example, a finger-down at offset 200 and a release at 350 give UP, a release
                // at 120 gives DOWN, and a release at 200 gives STOP.
                callbacks.onUpOrCancelMotionEvent(scrollY > downScrollY ? ScrollState.UP : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP);
            }
        }
        // The event is always passed on, so the list scrolls whether or not callbacks are set.
        return super.onTouchEvent(e);
    }
}
