/*
 * setAutoStart is the single switch: it cancels any running animator and clears the text shader,
 * then for true starts an endless 1500 ms animator whose frames rebuild a gradient shader on the
 * paint. Detaching from the window calls it with false, so the animation and the shader stop with
 * the view.
 */
package com.ralrobex.spaceplus.adver;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * An ad card's call-to-action button; while its shimmer runs, a band of light sweeps over the text.
 */
public class ShimmerButton extends Button {
    private ValueAnimator animator;

    public ShimmerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true starts the shimmer, repeating until false stops it.
     */
    public void setAutoStart(boolean autoStart) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        getPaint().setShader(null);
        if (autoStart) {
            animator = ValueAnimator.ofFloat(-0.3f, 1.3f).setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value runs from -0.3 to 1.3 of the width so the band starts and ends off
                    // the text: at width 200 the centre moves from -60 to 260, and the band
                    // reaches 40 pixels either side of it.
                    float x = getWidth() * (Float) animation.getAnimatedValue();
                    int color = getCurrentTextColor();
                    getPaint().setShader(new LinearGradient(x - 40, 0, x + 40, 0,
                            new int[]{color, Color.WHITE, color}, null, Shader.TileMode.CLAMP));
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAutoStart(false);
    }
}
