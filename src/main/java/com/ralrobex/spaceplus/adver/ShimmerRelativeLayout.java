/*
 * setAutoStart drives an offset from 0 to 1 with an endless 1500 ms animator, and dispatchDraw
 * paints a translucent white gradient band over the children at that offset; an offset of -1 means
 * no band. Detaching calls setAutoStart(false), which cancels the animator and resets the offset.
 */
package com.ralrobex.spaceplus.adver;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * An ad card's frame; while its shimmer runs, a band of light sweeps over the card.
 */
public class ShimmerRelativeLayout extends RelativeLayout {
    private final Paint paint = new Paint();
    private ValueAnimator animator;
    private float offset = -1;

    public ShimmerRelativeLayout(Context context, AttributeSet attrs) {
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
        // Resetting first means a stopped shimmer leaves no band once the invalidate below
        // redraws.
        offset = -1;
        if (autoStart) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset >= 0) {
            // The band is a third of the width and x runs from -band to the width, so the band
            // enters wholly off the left and leaves wholly off the right: at width 300 the band is
            // 100 and x goes from -100 to 300.
            float band = getWidth() / 3f, x = offset * (getWidth() + band) - band;
            paint.setShader(new LinearGradient(x, 0, x + band, 0, new int[]{0, 0x66FFFFFF, 0}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAutoStart(false);
    }
}
