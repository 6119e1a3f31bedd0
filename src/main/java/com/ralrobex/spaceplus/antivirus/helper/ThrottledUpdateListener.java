/*
 * An AnimatorUpdateListener base class that routes frame updates to two hooks subclasses can
 * override. onValueChanged fires only when the animated value is not equal to the last one seen,
 * so an integer animator updated every frame triggers it once per integer step.
 */
package com.ralrobex.spaceplus.antivirus.helper;

import android.animation.ValueAnimator;

public class ThrottledUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Starts at 0, so the first frame always reaches onThrottledUpdate.
     */
    private long lastUpdateTime;
    private Object lastValue;

    public void onValueChanged(ValueAnimator animation) {
    }

    // onThrottledUpdate 至多每 8ms 回调一次；onValueChanged 只在动画值变化时回调
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        long currentTime = System.nanoTime();
        if (currentTime - lastUpdateTime > 8 * 1000 * 1000) {
            onThrottledUpdate();
            lastUpdateTime = currentTime;
        }
        // The first frame always reports its value.
        if (lastValue == null) {
            lastValue = animation.getAnimatedValue();
            onValueChanged(animation);
        } else {
            Object currentValue = animation.getAnimatedValue();
            if (!lastValue.equals(currentValue)) {
                lastValue = currentValue;
                onValueChanged(animation);
            }
        }
    }

    public void onThrottledUpdate() {
    }
}
