package com.velvatra.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

/**
 * Routes touch events to a list of delegates while enabled. Add delegates using the
 * <code>addDelegate</code> method. The delegate that takes the ACTION_DOWN event receives
 * the following events of that gesture.
 */
public class ExpandedTouchDelegate extends TouchDelegate {

    private final ArrayList<TouchDelegate> delegates = new ArrayList<TouchDelegate>();
    /**
     * Empty bounds, so the base class never takes a touch itself; only the listed delegates do.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    private TouchDelegate activeDelegate;
    /**
     * Starts false, so every event is ignored until setEnabled(true).
     */
    private boolean enabled;

    /**
     * Construct a touch delegate with empty bounds of its own.
     *
     * @param delegateView         the view passed to the base touch delegate
     */
    public ExpandedTouchDelegate(View delegateView) {
        super(EMPTY_BOUNDS, delegateView);
    }

    /**
     * Adds a new delegate.
     * @param touchDelegate the delegate to register.
     */
    public void addDelegate(@NonNull TouchDelegate touchDelegate) {
        this.delegates.add(touchDelegate);
    }

    public void clearDelegates() {
        this.delegates.clear();
        // Drops any gesture in progress, so its later MOVE and UP events reach no delegate.
        this.activeDelegate = null;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        // Disabling does not clear activeDelegate. After re-enabling, MOVE events go to it until
        // the next UP or CANCEL.
        if (!enabled)
            return false;

        TouchDelegate targettedDelegate = null;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Delegates are tried in the order they were added, and the first to accept DOWN
                // owns the gesture.
                for (int i = 0; i < delegates.size(); ++i) {
                    TouchDelegate candidate = delegates.get(i);
                    if (candidate.onTouchEvent(motionEvent)) {
                        // Started touching, hang on to the TouchDelegate.
                        activeDelegate = candidate;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stopped touching. Whatever happens, we lose our target.
                targettedDelegate = activeDelegate;
                // Cleared before the event is forwarded, yet the UP or CANCEL still reaches the
                // delegate that had the gesture.
                activeDelegate = null;
                break;
            case MotionEvent.ACTION_MOVE:
                targettedDelegate = activeDelegate;
                break;
            default:
                // Other actions, such as extra pointers, are not forwarded.
                targettedDelegate = null;
                break;
        }

        return null != targettedDelegate ? targettedDelegate.onTouchEvent(motionEvent) : false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
