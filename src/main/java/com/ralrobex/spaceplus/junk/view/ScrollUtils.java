package com.ralrobex.spaceplus.junk.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helpers for the scrolling junk list.
 */
public class ScrollUtils {

    /** Runs the runnable once, after the view's next layout. */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                runnable.run();
            }
        });
    }
}
