/*
 * Animation helpers for views: restoring a view's transform state, reading the status bar height
 * with a fallback, and fading groups of views in or out with a ValueAnimator that runs a callback
 * at the end.
 */
package com.ralrobex.spaceplus.antivirus.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class ViewAnimUtils {

    /**
     * Restores full opacity, unit scale, and zero translation and rotation. The pivot is the
     * center of the measured size, which is 0,0 before the first measure.
     */
    public static void resetViewState(View v) {
        ViewCompat.setAlpha(v, 1);
        ViewCompat.setScaleY(v, 1);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setRotation(v, 0);
        ViewCompat.setRotationY(v, 0);
        ViewCompat.setRotationX(v, 0);
        ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
        // These settings persist on the view's animator, so they clear any interpolator or delay
        // left for the next animation.
        ViewCompat.animate(v)
                .setInterpolator(null)
                .setStartDelay(0);
    }

    /**
     * A missing id makes the lookup throw, and a size below 1 is forced into the same path; both
     * cases fall back to 26 dp.
     */
    public static int getStatusBarHeightCompat() {
        int statusBarHeight;
        try {
            Resources resources = SpaceApplication.getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            if (statusBarHeight < 1) {
                throw new Exception("");
            }
        } catch (Exception e) {
            statusBarHeight = ResourceUtils.dpToPx(26);
        }
        return statusBarHeight;
    }

    /**
     * Each changed frame sets every view's alpha and makes it visible, so hidden views appear as
     * they fade in. With no views, it returns at once and onEnd is never run.
     */
    public static void fadeIn(final int time, final int delay, @Nullable final Runnable onEnd, final View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(time);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                for (View view : views) {
                    view.setAlpha((float) animation.getAnimatedValue());
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Visibility is left unchanged, so the views end transparent but still visible; with no views,
     * onEnd is never run.
     */
    public static void fadeOut(final int time, final int delay, @Nullable final Runnable onEnd, final View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(time);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                for (View view : views) {
                    view.setAlpha((float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}
