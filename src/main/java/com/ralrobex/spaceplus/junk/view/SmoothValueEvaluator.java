package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves a shown value smoothly to a new one over a set time, handing each step to its callback.
 */
public abstract class SmoothValueEvaluator {

    public interface SmoothValueCallback {
        void onNewValue(Object value);

        void onEnd();
    }

    private final ValueAnimator animator;
    private boolean stopping;

    protected SmoothValueEvaluator(long duration, final SmoothValueCallback callback) {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                callback.onNewValue(evaluate(animation.getAnimatedFraction()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopping) {
                    callback.onEnd();
                }
            }
        });
    }

    /** The value at this fraction of the way to the target. */
    protected abstract Object evaluate(float fraction);

    protected void start() {
        animator.start();
    }

    /** Ends now, or once the value has reached its target; the callback then hears onEnd. */
    public void stop(boolean now) {
        stopping = true;
        if (now || !animator.isStarted()) {
            animator.end();
        }
    }
}
