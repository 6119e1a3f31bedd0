/*
 * Lets its owner switch on a mode in which the layout takes every touch stream itself, so children
 * get none. With the mode off, FrameLayout's normal interception applies.
 */
package com.ralrobex.spaceplus.notify.quick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps touches from its children while intercepting is on.
 */
public class InterceptFrameLayout extends FrameLayout {
    private boolean intercept;

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the rest of the gesture to this layout's onTouchEvent instead of
        // to the children.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
