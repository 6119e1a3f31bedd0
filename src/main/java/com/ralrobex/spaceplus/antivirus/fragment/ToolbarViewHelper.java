/*
 * Static helpers for the no-virus fragment. One fades and slides a view into place and then runs a
 * callback. The other finds the TextView that shows a toolbar's title.
 */
package com.ralrobex.spaceplus.antivirus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.helper.ThrottledUpdateListener;
import com.ralrobex.spaceplus.util.ResourceUtils;

class ToolbarViewHelper {

    /**
     * Does nothing for a null view. Otherwise the view becomes visible at the start, and the
     * runnable runs once the animation has ended.
     */
    static void fadeInView(View v, final Runnable runnable) {
        if (v == null) {
            return;
        }
        ValueAnimator fadeInAnimator;
        final int fadeInMarginTop = ResourceUtils.dpToPx(70.0F);
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setAlpha(value);
                // Alpha rises from 0 to 1 over 200 ms while the view slides up from 70 dp.
                // Example: at value 0.5 the view is half transparent and 35 dp below its place.
                v.setTranslationY(fadeInMarginTop * (1 - value));
            }
        });
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                mlp.topMargin = 0;
                v.requestLayout();
                // Posting runs the callback after the layout request, rather than inside the
                // animation callback.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        });

        fadeInAnimator.start();
    }

    /**
     * Scans only the toolbar's direct children for a TextView whose text equals the toolbar title.
     * Returns null when none matches.
     */
    static TextView findToolbarTitle(Toolbar toolbar) {
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View c = toolbar.getChildAt(i);
            if (c instanceof TextView) {
                TextView tv = (TextView) c;
                if (tv.getText() != null && tv.getText().toString().equals(toolbar.getTitle())) {
                    return tv;
                }
            }
        }
        return null;
    }
}
