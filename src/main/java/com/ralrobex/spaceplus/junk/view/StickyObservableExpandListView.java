/*
 * Listens to its own scrolling: each scroll estimates an offset and passes it to the scroll
 * callbacks. Then, if a header listener is set, it finds the first visible group, updates or hides
 * the pinned header, and works out how far the following group's row pushes that header up. Touch
 * events mark dragging and, on release, report the direction since the previous release.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that reports its scroll offset and keeps the group on top pinned: the
 * header listener is told which group is first, and how far to push the pinned header up when
 * the next group reaches it.
 */
public class StickyObservableExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private ObservableScrollViewCallbacks callbacks;
    private OnHeaderUpdateListener headerListener;
    private boolean shouldDrawHead;
    /**
     * When set, move events are swallowed so the list cannot be dragged; down and up events still
     * reach the callbacks.
     */
    private boolean disableScroll;
    private boolean dragging;
    /**
     * Stays true until the first scroll report reaches the callbacks.
     */
    private boolean firstScroll = true;
    private int lastScrollY;
    private int scrollY;

    public interface OnHeaderUpdateListener {
        int computeExtraHeadOffsetsY();

        int getHeaderHeight();

        void hideHeaderView();

        void updatePinnedHeader(int firstVisibleGroupPos, boolean forceUpdate);

        void onTopTrans(int translationY);
    }

    public StickyObservableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        this.headerListener = listener;
    }

    public void setShouldDrawHead(boolean shouldDrawHead) {
        this.shouldDrawHead = shouldDrawHead;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (disableScroll && action == MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (callbacks != null && action == MotionEvent.ACTION_DOWN) {
            dragging = true;
            callbacks.onDownMotionEvent();
        } else if (callbacks != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            // Direction is measured against the offset at the previous release: a bigger scrollY
            // gives UP and a smaller one gives DOWN.
            callbacks.onUpOrCancelMotionEvent(scrollY > lastScrollY ? ScrollState.UP
                    : scrollY < lastScrollY ? ScrollState.DOWN : ScrollState.STOP);
            lastScrollY = scrollY;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        // Offset from the top, counting rows above the first visible one at its height.
        scrollY = firstVisibleItem * first.getHeight() - first.getTop();
        // With first visible item 5, rows 100 px high and the first row's top at -30, the offset
        // is 530; rows of other heights above make this only an estimate.
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            firstScroll = false;
        }
        if (headerListener == null) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
        // Without head drawing, or when the first visible row maps to no group, the pinned header
        // is hidden.
        if (!shouldDrawHead || group < 0) {
            headerListener.hideHeaderView();
            return;
        }
        headerListener.updatePinnedHeader(group, false);
        // The next group's row pushes the pinned header up as it reaches the header's bottom.
        int next = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisibleItem;
        // next is the child index of the following group's row, and nextView is null when that row
        // is not among the visible children.
        View nextView = next >= 0 ? getChildAt(next) : null;
        int headerBottom = headerListener.computeExtraHeadOffsetsY() + headerListener.getHeaderHeight();
        // With a header bottom of 80, a next row at top 50 moves the header up by 30 (-30); at
        // 120, or with no next row, the translation stays 0.
        headerListener.onTopTrans(nextView != null && nextView.getTop() < headerBottom
                ? nextView.getTop() - headerBottom : 0);
    }
}
