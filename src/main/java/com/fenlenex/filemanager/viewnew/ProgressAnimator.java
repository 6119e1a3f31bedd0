/*
 * Builds one ValueAnimator in the constructor and forwards its integer frames and its end to
 * whatever ProgressListener is set when each callback fires. The caller sets a listener and calls
 * start, which posts the start to the main looper, so frames and the end callback run on the main
 * thread and begin only after start returns.
 */
package com.fenlenex.filemanager.viewnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts the home boost ball from one grade to another over a duration on the main thread,
 * whichever thread starts it, and says when it has arrived.
 */
public class ProgressAnimator {
    private final ValueAnimator animator;
    private ProgressListener listener;

    public interface ProgressListener {
        void setBoostProgress(int progress);

        void onBoostComplete();
    }

    public ProgressAnimator(int from, int to, long duration) {
        animator = ValueAnimator.ofInt(from, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    // ofInt yields boxed Integers, so the cast holds; with from 0 and to 100 the
                    // values climb from 0 and the last frame delivers exactly 100.
                    listener.setBoostProgress((Integer) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onBoostComplete();
                }
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }
}
