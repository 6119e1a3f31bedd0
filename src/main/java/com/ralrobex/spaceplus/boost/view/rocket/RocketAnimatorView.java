/*
 * Only one Animator runs at a time. play records it in running, and stop cancels it without firing
 * its end action. startAnimation resets the rocket and picks a short flight, a lift that ends in
 * onRocketUp, or an endless shake. startCleanAnimation flies the rocket out of view and then
 * passes animateEnable and the scanResult stored at that moment to the listener. A null scan
 * result starts that flight at once, while a non-null one is only stored until the flight is
 * started.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.spaceplus.boost.R;

/**
 * The boost rocket: it idles (shaking unless static), lifts when a rocket-up callback waits for
 * it, and flies off when cleaning starts, telling its listener when it has gone.
 */
public class RocketAnimatorView extends FrameLayout implements RocketCallbacks {
    private final ImageView rocket;
    private final Button action;
    private RocketStateListener listener;
    private RocketUpCallback rocketUpCallback;
    /**
     * play replaces this reference without cancelling the old animator, so both starters call
     * stop() first.
     */
    private Animator running;
    private boolean isStatic, animateEnable;
    /**
     * This is in ms and can be replaced by startAnimation. The lift takes a quarter and the flight
     * a half: 2000 gives a 500 ms lift and a 1000 ms flight.
     */
    private long duration = 2000;
    private Object scanResult;

    public RocketAnimatorView(Context context) {
        this(context, null);
    }

    public RocketAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rocket = new ImageView(context);
        rocket.setImageResource(R.drawable.boost_rocket);
        addView(rocket, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        action = new Button(context);
        action.setVisibility(GONE);
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    @Override
    public void startAnimation(boolean animateEnable, RocketStateListener listener, int extra, boolean isShort, long duration) {
        this.animateEnable = animateEnable;
        this.listener = listener;
        this.duration = duration;
        // Clearing the result stops a previous run's result from reaching this run's listener.
        scanResult = null;
        stop();
        rocket.setVisibility(VISIBLE);
        // A previous flight left the rocket far above the view, so its offset is reset before
        // anything plays.
        rocket.setTranslationY(0);
        // The order sets priority: a short run flies at once, then a waiting rocket-up callback
        // gets a lift, and only then comes the shake. A static rocket with no callback plays
        // nothing.
        if (isShort) {
            startCleanAnimation();
        } else if (rocketUpCallback != null) {
            // The lift is an eighth of the view's height: an 800 px view lifts the rocket 100 px.
            play(ObjectAnimator.ofFloat(rocket, "translationY", 0, -getHeight() / 8f), duration / 4, new Runnable() {
                @Override
                public void run() {
                    rocketUpCallback.onRocketUp();
                }
            });
        } else if (!isStatic) {
            // The shake swings between -4 and +4 px every 60 ms, reversing each time, until stop
            // cancels it.
            ObjectAnimator shake = ObjectAnimator.ofFloat(rocket, "translationX", -4, 4);
            shake.setRepeatCount(ValueAnimator.INFINITE);
            shake.setRepeatMode(ValueAnimator.REVERSE);
            play(shake, 60, null);
        }
    }

    @Override
    public void setScanResult(Object result) {
        scanResult = result;
        if (result == null) {
            startCleanAnimation();
        }
    }

    @Override
    public void startCleanAnimation() {
        stop();
        // The flight starts from the current offset, so a lifted rocket carries on from where it
        // is. The end value, minus the view height and the rocket height, puts the whole rocket
        // above the view wherever it started.
        play(ObjectAnimator.ofFloat(rocket, "translationY", rocket.getTranslationY(), -getHeight() - rocket.getHeight()), duration / 2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBoostResult(animateEnable, scanResult);
                }
            }
        });
    }

    private void play(Animator animator, long time, final Runnable end) {
        running = animator.setDuration(time);
        animator.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel. This flag keeps a cancelled
            // animation, for example one stopped through stop(), from running its end action.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    public void setIsStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setRocketUpCallback(RocketUpCallback callback) {
        rocketUpCallback = callback;
    }

    public void hideRocket() {
        rocket.setVisibility(GONE);
        action.setVisibility(GONE);
    }

    public void showAction(String text, View.OnClickListener click) {
        action.setText(text);
        action.setOnClickListener(click);
        action.setVisibility(VISIBLE);
    }
}
