/*
 * Draws a water level inside a circle. While the view is attached, the shift animator loops from 0
 * to 1 every 1.5 seconds, and each frame triggers a redraw. onDraw builds a wave path whose crests
 * move with that value, then fills the path clipped to the circle.
 */
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round ball filled with moving water up to a level in percent (the home boost ball).
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path circle = new Path();
    private final ValueAnimator shift = ValueAnimator.ofFloat(0, 1);
    private int progress;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        shift.setDuration(1500);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shift.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animator from redrawing a view that is no longer
        // shown; the next attach starts it again.
        shift.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // level is the water line measured from the top; progress 75 on a 200-pixel view gives 50.
        // amp is a twentieth of the height. offset moves the wave right by up to one full width.
        float level = h * (100 - progress) / 100f, amp = h / 20f, offset = (Float) shift.getAnimatedValue() * w;
        circle.reset();
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        wave.reset();
        // The wave starts one width left of the view so that, moved by up to one width, it still
        // covers the left edge. Four half-width quadratic segments alternate trough and crest
        // across two widths, reaching at least the right edge.
        wave.moveTo(-w + offset, level);
        for (int i = 0; i < 4; i++) {
            float x = -w + offset + i * w / 2f;
            wave.quadTo(x + w / 4f, level + (i % 2 == 0 ? -amp : amp), x + w / 2f, level);
        }
        // Closing the path through the bottom corners fills everything below the wave line.
        wave.lineTo(w, h);
        wave.lineTo(0, h);
        wave.close();
        canvas.save();
        // The clip sits between save and restore, so it applies only to the wave and is undone for
        // the canvas afterwards.
        canvas.clipPath(circle);
        canvas.drawPath(wave, paint);
        canvas.restore();
    }
}
