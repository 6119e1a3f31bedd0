/*
 * Plays a shrinking circular reveal over a supplied bitmap, clipped to a circle around a given
 * centre. Its radius falls from the view's diagonal plus an offset to the offset alone. setContent
 * must come before start, since start reads duration and interpolator and onDraw reads bitmap and
 * centre. start drives progress from 0 to 1; at the end it sets finished so onDraw floods the last
 * circle with the fill colour, then runs the end action. reset returns to idle, where only plain
 * View drawing happens.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ralrobex.spaceplus.antivirus.helper.ThrottledUpdateListener;

public class CircularContractionView extends View {

    private Bitmap bitmap;
    private Point center;
    private int radiusOffset;
    private int fillColor;
    private int duration;
    private Interpolator interpolator;
    private ValueAnimator animator;
    private Runnable endAction;

    @FloatRange(from = 0f, to = 1f)
    private float progress = 0f;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean idle = true;

    private Path clipPath = new Path();

    private boolean finished = false;

    public CircularContractionView(Context context) {
        this(context, null);
    }

    public CircularContractionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularContractionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software layer, where clipping the canvas to a circular path is supported on all API
        // levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only stores the inputs and triggers no redraw. duration is in milliseconds, and a null
     * interpolator becomes linear in start.
     */
    public void setContent(Bitmap bitmap, Point center, int radiusOffset, int fillColor, int duration, Interpolator interpolator) {
        this.bitmap = bitmap;
        this.center = center;
        this.radiusOffset = radiusOffset;
        this.fillColor = fillColor;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public void start(Runnable endAction) {
        this.endAction = endAction;
        // A previous run is cancelled with its listeners removed first, so its end action does not
        // fire for the new run.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.setInterpolator(interpolator != null ? interpolator : new LinearInterpolator());
        animator.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // finished makes the next draw flood the final circle; the end action runs after
                // that redraw is requested.
                finished = true;
                invalidate();
                if (CircularContractionView.this.endAction != null) {
                    CircularContractionView.this.endAction.run();
                }
            }
        });
        idle = false;
        finished = false;
        animator.start();
    }

    public void reset() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        progress = 0f;
        idle = true;
        finished = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While idle, or without a bitmap, nothing custom is drawn.
        if (bitmap == null || idle) {
            super.onDraw(canvas);
            return;
        }
        // The view's diagonal, the farthest any point inside can be from the centre, so at
        // progress 0 the circle covers the whole view; a 300×400 view gives 500.
        final int maxWide = (int) Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());

        clipPath.reset();
        // The radius falls linearly with progress. With diagonal 500 and offset 20, progress 0.5
        // gives 270 and progress 1 gives 20.
        clipPath.addCircle(center.x, center.y, maxWide * (1 - progress) + radiusOffset, Path.Direction.CCW);

        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, 0, 0, null);

        if (finished) {
            paint.setColor(fillColor);
            // After the end, the clipped circle is filled with fillColor over the bitmap.
            canvas.drawColor(fillColor);
        }
    }
}
