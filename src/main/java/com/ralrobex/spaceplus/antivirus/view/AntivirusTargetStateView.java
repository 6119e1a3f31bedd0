/*
 * Draws a square ring that pulses while a result is pending, then switches to a failed or
 * succeeded look. startPulse loops a scale-up/scale-back AnimatorSet until setResult supplies an
 * outcome. At the end of a cycle, the set's end listener waits 160 ms, calls finishSuccess or
 * finishFailure, and then runs the stored callback. The state field selects what onDraw paints.
 * cancelAnimations, called by stop, on detach and at the start of each finish method, resets state
 * to none and drops the set.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.helper.ThrottledUpdateListener;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class AntivirusTargetStateView extends View {

    /**
     * Fraction 0..1 of the success tick length, driven by the tick animation in finishSuccess and
     * read by onDraw.
     */
    private float lineProgress;
    private AnimatorSet animatorSet;
    private Runnable callback;
    /**
     * Set by finishSuccess or finishFailure and never cleared, so after a result startPulse and
     * further finish calls return at once.
     */
    private boolean finished = false;

    /**
     * Values for state: onDraw paints the white ring for none, pulsing and failed, and the ticked
     * ring only for succeeded.
     */
    private final int stateNone = 0;
    private final int statePulsing = 1;
    private final int stateFailed = 2;
    private final int stateSucceeded = 3;

    /**
     * Outcome from setResult; while it is null the pulse set restarts at the end of every cycle.
     */
    private Boolean success;

    private int state = stateNone;

    /**
     * Peak scale of each pulse and of the success bounce.
     */
    private final float pulseScale = 1.3f;
    private final int whiteColor = 0xFFFFFFFF;
    private final int dangerColor = ResourceUtils.getColor(R.color.antivirus_target_danger);

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Base stroke in pixels, one dp plus one pixel, which onDraw divides by the current scale.
     */
    private final float strokeWidth = ResourceUtils.dpToPx(1f) + 1;

    public AntivirusTargetStateView(Context context) {
        this(context, null);
    }

    public AntivirusTargetStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntivirusTargetStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // Detaching cancels the pulse set and resets state to none, so a detached view stops
        // pulsing.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancelAnimations();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the view comes out square; onDraw takes
        // the ring radius from the width and the tick offsets from the height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void startPulse() {
        // A finished view never pulses again, and a call while the set is running is a no-op.
        if (finished) return;
        if (animatorSet != null && animatorSet.isRunning()) return;
        post(new Runnable() {
            @Override
            public void run() {
                // Shared by both halves of the pulse: after cancelAnimations, a finish or a state
                // change, the next update strips this animator's listeners and cancels it instead
                // of scaling.
                final ValueAnimator.AnimatorUpdateListener listener = new ThrottledUpdateListener() {
                    @Override
                    public void onValueChanged(ValueAnimator animation) {
                        if (animatorSet == null || state != statePulsing || finished) {
                            animation.removeAllUpdateListeners();
                            animation.removeAllListeners();
                            animation.cancel();
                            return;
                        }
                        setScaleX((Float) animation.getAnimatedValue());
                        setScaleY((Float) animation.getAnimatedValue());
                    }
                };
                // One cycle waits 160 ms, grows from 1 to 1.3 over 320 ms, waits 50 ms, then
                // shrinks back over 120 ms, about 650 ms in all.
                final ValueAnimator scaleUp = ValueAnimator.ofFloat(1f, pulseScale).setDuration(320);
                scaleUp.setStartDelay(160);
                scaleUp.setInterpolator(new DecelerateInterpolator(1.3f));
                scaleUp.addUpdateListener(listener);
                final ValueAnimator scaleBack = ValueAnimator.ofFloat(pulseScale, 1f).setDuration(120);
                scaleBack.setInterpolator(new LinearInterpolator());
                scaleBack.setStartDelay(50);
                scaleBack.addUpdateListener(listener);

                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(scaleUp, scaleBack);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // cancelAnimations removes this listener before cancelling, and this check
                        // also stops a finished or non-pulsing set from acting.
                        if (animatorSet == null || finished || state != statePulsing) return;
                        // With a result set, the outcome is shown 160 ms after the pulse returns
                        // to scale 1; without one the same set starts again.
                        if (success != null) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        finishSuccess();
                                    } else {
                                        finishFailure();
                                    }
                                    if (callback != null) callback.run();
                                }
                            }, 160);
                        } else {
                            animatorSet.start();
                        }
                    }
                });
                // state is set before start so the update listener's pulsing check passes from the
                // first frame.
                state = statePulsing;
                invalidate();
                animatorSet.start();

            }
        });
    }

    /**
     * Only the first result and its callback are kept; later calls are ignored. The result takes
     * effect at the end of the current or next pulse cycle, not here.
     */
    public void setResult(boolean success, Runnable callback) {
        if (this.success == null) {
            this.callback = callback;
            this.success = success;
        }
    }

    public void stop() {
        cancelAnimations();
    }

    private void finishSuccess() {
        if (finished) return;
        finished = true;
        // cancelAnimations resets state to none, so the new state must be assigned after it.
        cancelAnimations();
        state = stateSucceeded;
        invalidate();
        // In the posted block, alpha returns to 1 over 200 ms and the view bounces 1 → 1.3 → 1
        // over 220 ms. After 160 ms the ticks also grow to full length over 300 ms, redrawn each
        // frame.
        post(new Runnable() {
            @Override
            public void run() {
                animate().alpha(1f).setDuration(200).start();

                final ValueAnimator scaleIt = ValueAnimator.ofFloat(1f, pulseScale, 1f).setDuration(220);

                scaleIt.setInterpolator(new LinearInterpolator());
                scaleIt.addUpdateListener(new ThrottledUpdateListener() {
                    @Override
                    public void onValueChanged(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        setScaleX(value);
                        setScaleY(value);
                    }
                });
                scaleIt.start();

                final ValueAnimator tickLineIn = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
                tickLineIn.setStartDelay(160);
                tickLineIn.setInterpolator(new DecelerateInterpolator());
                tickLineIn.addUpdateListener(new ThrottledUpdateListener() {
                    @Override
                    public void onValueChanged(ValueAnimator animation) {
                        lineProgress = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                tickLineIn.start();
            }
        });
    }

    private void finishFailure() {
        if (finished) return;
        finished = true;
        cancelAnimations();
        state = stateFailed;
        invalidate();
        // Scale is animated only when the view was left mid-pulse. For example, at scale 1.15 it
        // eases back to 1 over 160 ms; otherwise only alpha is restored.
        if (getScaleX() != 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    animate().alpha(1f).setDuration(200).start();

                    final ValueAnimator scaleIt = ValueAnimator.ofFloat(getScaleX(), 1f).setDuration(160);

                    scaleIt.setInterpolator(new LinearInterpolator());
                    scaleIt.addUpdateListener(new ThrottledUpdateListener() {
                        @Override
                        public void onValueChanged(ValueAnimator animation) {
                            setScaleX((Float) animation.getAnimatedValue());
                            setScaleY((Float) animation.getAnimatedValue());
                        }
                    });
                    scaleIt.start();
                }
            });
        } else {
            animate().alpha(1f).setDuration(200).start();
        }
    }

    private void cancelAnimations() {
        // Clearing state first makes any update listener still attached cancel its animator on its
        // next frame.
        state = stateNone;

        if (animatorSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet also fires
            // onAnimationEnd, which would otherwise restart the loop or apply a result.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == stateFailed || state == stateNone || state == statePulsing) {
            canvas.translate(getWidth() / 2, getHeight() / 2);

            // Dividing by scaleX keeps the on-screen stroke near its base width while scaled; at
            // scale 1.3 a 4 px stroke is set to about 3.08 px.
            paint.setStrokeWidth(strokeWidth / getScaleX());
            paint.setColor(whiteColor);

            // The radius is half the width minus the stroke so the ring stays inside the bounds.
            canvas.drawCircle(0, 0, getWidth() / 2 - paint.getStrokeWidth(), paint);
        } else if (state == stateSucceeded) {
            canvas.translate(getWidth() / 2, getHeight() / 2);

            paint.setColor(dangerColor);
            paint.setStrokeWidth(strokeWidth / getScaleX());

            canvas.drawCircle(0, 0, getWidth() / 2 - paint.getStrokeWidth(), paint);

            // Tick length grows with lineProgress from 0 to 4 dp.
            final float tick_len = ResourceUtils.dpToPx(4f) * lineProgress;

            // Each line starts at the ring, half the height minus the stroke from the centre, and
            // runs inward by tick_len. Rotating 90° between draws gives four ticks a quarter turn
            // apart.
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(0, getHeight() / 2 - paint.getStrokeWidth(), 0, getHeight() / 2 - paint.getStrokeWidth() - tick_len, paint);
                canvas.rotate(90);
            }
        }
    }
}
