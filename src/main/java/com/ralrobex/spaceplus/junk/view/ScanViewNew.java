/*
 * Draws a circle with a beam whose angle a repeating 1.5 s animator turns from 0 to 360 degrees,
 * redrawing on each step, plus three rising bubbles when showPop is on. stopScan halts the turn
 * and fades the whole view to transparent over 300 ms. The listener from setCallback is attached
 * to that fade, so it must be set before stopScan, and it hears the fade's start and end.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan's radar: a beam turns while the scan runs, with bubbles rising unless turned off; once
 * stopped it fades out and tells its callback.
 */
public class ScanViewNew extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator turn = ValueAnimator.ofFloat(0f, 360f).setDuration(1500);
    private Animator.AnimatorListener callback;
    private boolean showPop = true;
    private float angle;

    public ScanViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        turn.setRepeatCount(ValueAnimator.INFINITE);
        turn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update stores the angle and invalidates, so the next onDraw draws the new
                // beam position.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }

    public void setCallback(Animator.AnimatorListener callback) {
        this.callback = callback;
    }

    public void startScan() {
        turn.start();
    }

    public void stopScan() {
        turn.cancel();
        ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Float) animation.getAnimatedValue());
            }
        });
        if (callback != null) {
            fade.addListener(callback);
        }
        fade.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius * 0.9f, paint);
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * radius * 0.9f, cy + (float) Math.sin(rad) * radius * 0.9f, paint);
        if (showPop) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 3; i++) {
                // Each bubble rises over one turn, and the three are offset by a third of a turn.
                // At 180 degrees, bubble 1 has rise 0.833 and sits 0.4 radius above the center;
                // past 1, the modulo sends a bubble back to the bottom.
                float rise = ((angle / 360f) + i / 3f) % 1f;
                // The bubbles sit a third of the radius left of, at, and right of the center, each
                // with radius r/15.
                canvas.drawCircle(cx + (i - 1) * radius / 3, cy + radius * 0.6f - rise * radius * 1.2f, radius / 15, paint);
            }
        }
    }
}
