/*
 * A frame that draws a white arc around its single child and animates a result reveal. animateShow
 * sweeps progress from 0 to 1, which onDraw turns into an arc growing clockwise from the bottom
 * and an equal rotation of the child. The show's end posts the caller's end action and runs
 * animateBounce. That slides the child down 8 dp and hands it to ViewAnimUtils.fadeOut, then
 * pulses the frame's scale. The child is found lazily in onDraw, so the bounce reaches it only
 * after a draw.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ralrobex.spaceplus.antivirus.helper.AntivirusUtils;
import com.ralrobex.spaceplus.antivirus.helper.ThrottledUpdateListener;
import com.ralrobex.spaceplus.antivirus.helper.ViewAnimUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class ResultCircleView extends FrameLayout {

    private RectF arcBounds = new RectF();
    private Paint arcPaint;

    /**
     * Gap in pixels between the frame edge and the arc box.
     */
    private int arcInset = ResourceUtils.dpToPx(12);

    /**
     * Fraction 0..1 of the full arc and of one child rotation.
     */
    private float progress = 0;

    private View content;

    private AnimatorSet showAnimator;
    private AnimatorSet bounceAnimator;
    private Runnable endAction;

    public ResultCircleView(@NonNull Context context) {
        this(context, null);
    }

    public ResultCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultCircleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ResourceUtils.dpToPx(3f));
        // A FrameLayout skips onDraw by default; clearing this flag lets the arc be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the frame is square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void animateShow(final Runnable endAction) {
        // A call while the show or bounce runs is ignored, and its end action is dropped.
        if ((showAnimator != null && showAnimator.isRunning()) ||
                (bounceAnimator != null && bounceAnimator.isRunning())) return;
        // A set left behind, for example when its end found the view not alive, is released
        // without its listener.
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        this.endAction = endAction;
        // Together the two linear halves move progress 0 → 0.5 → 1 at one steady rate over 680 ms,
        // after a 120 ms delay.
        final ValueAnimator up = ValueAnimator.ofFloat(0f, 0.5f).setDuration(340);
        up.setStartDelay(120);
        up.setInterpolator(new LinearInterpolator());
        up.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final ValueAnimator down = ValueAnimator.ofFloat(0.5f, 1f).setDuration(340);
        down.setInterpolator(new LinearInterpolator());
        down.setStartDelay(0);
        down.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        showAnimator = new AnimatorSet();
        showAnimator.playSequentially(up, down);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only when AntivirusUtils.isViewAlive accepts the view is the end action posted
                // and the bounce started.
                if (AntivirusUtils.isViewAlive(ResultCircleView.this)) {
                    showAnimator = null;
                    // Posted with no delay, so the end action runs in a later message, after this
                    // listener and the bounce setup.
                    ResultCircleView.this.postDelayed(ResultCircleView.this.endAction, 0L);
                    animateBounce();
                }
            }
        });
        showAnimator.start();
    }

    private void animateBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.removeAllListeners();
            bounceAnimator.cancel();
        }
        if (!AntivirusUtils.isViewAlive(this)) return;
        // After 150 ms the child slides down 8 dp over 130 ms and then fades. Next the frame
        // scales 1 → 1.12 → 1 over 150 ms.
        final ValueAnimator increaseUp = ValueAnimator.ofFloat(0f, 1f).setDuration(130);
        final float increaseUpDistance = ResourceUtils.dpToPx(8f);
        increaseUp.setStartDelay(150);
        increaseUp.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                if (content != null) {
                    final float progress = (float) animation.getAnimatedValue();
                    content.setTranslationY(progress * increaseUpDistance);
                }
            }
        });
        increaseUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (content != null) {
                    ViewAnimUtils.fadeOut(80, 0, null, content);
                }
            }
        });
        final ValueAnimator bounce = ValueAnimator.ofFloat(1f, 1.12f, 1f).setDuration(150);
        bounce.setInterpolator(new LinearInterpolator());
        bounce.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                setScaleX((Float) animation.getAnimatedValue());
                setScaleY((Float) animation.getAnimatedValue());
            }
        });
        bounceAnimator = new AnimatorSet();
        bounceAnimator.playSequentially(increaseUp, bounce);
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field lets animateShow run again.
                bounceAnimator = null;
            }
        });
        bounceAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first child is looked up on each draw until one exists. Its pivot is set to half
        // this frame's size, which is the child's centre only if the child fills the frame.
        if (content == null) {
            content = getChildAt(0);
            if (content == null) return;
            content.setPivotX(getWidth()/2);
            content.setPivotY(getHeight()/2);
        }

        canvas.save();
        // Half the width and height. For example, a 200 px frame with arcInset 36 px gives an arc
        // box from -64 to 64.
        final int maxWide = getWidth() >> 1;
        final int maxHeight = getHeight() >> 1;
        canvas.translate(maxWide, maxHeight);

        arcBounds.set(-maxHeight + arcInset, -maxHeight + arcInset, maxWide - arcInset, maxHeight - arcInset);
        // Starts at 90°, the bottom, and sweeps clockwise; progress 0.25 draws a quarter circle
        // ending at the left.
        canvas.drawArc(arcBounds, 90, progress * 360f, false, arcPaint);
        canvas.restore();
        // Rotation follows the arc, a full turn at progress 1; each redraw from the show animation
        // also turns the child.
        content.setRotation(progress*360);
    }
}
