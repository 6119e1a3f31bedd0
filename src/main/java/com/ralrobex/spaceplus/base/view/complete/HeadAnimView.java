/*
 * A vertical, centred head card built in code: a large picture, a small picture, a 28sp white
 * title and a white description. The caller sets the images and texts, then calls playAnimation,
 * which fades the card in and may also scale the large picture up from half size. When the
 * animation set ends, the result listener hears whether it finished or was cancelled. The set-end
 * listener is called in both cases. The enter and pageCode values are only stored here.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.framework.util.DeviceManager;

/**
 * The result page's head card: the result's picture, title (the amount freed) and description,
 * shown by an entrance animation; the cards follow once it ends.
 */
public class HeadAnimView extends LinearLayout {

    public interface AntivirusResultAnimatorListener {
        /** The result is on screen: the cards may follow. */
        void onResultShown();

        /** The animation was cut short. */
        void onResultSkipped();
    }

    public interface OnAnimatorSetEndListener {
        void onAnimatorSetEnd();
    }

    private final ImageView imageView;
    private final ImageView smallImageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private boolean singleAnimator;
    private String enter;
    private String pageCode;
    private AntivirusResultAnimatorListener resultListener;
    private OnAnimatorSetEndListener animatorSetEndListener;

    public HeadAnimView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DeviceManager.dip2px(context, 24);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        smallImageView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(28);
        titleView.setTextColor(0xFFFFFFFF);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(0xFFFFFFFF);
        addView(imageView);
        addView(smallImageView);
        addView(titleView);
        addView(descriptionView);
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * When true, playAnimation runs the fade alone and leaves the large picture unscaled.
     */
    public void setSingalAnimator(boolean singleAnimator) {
        this.singleAnimator = singleAnimator;
    }

    public void setImageResourceId(int resId) {
        imageView.setImageResource(resId);
    }

    public void setSmallImageResourceId(int resId) {
        smallImageView.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    /** With no card below it the head fills the page; otherwise it leaves room for the cards. */
    public void setIsHasOneItem(int hasOneItem) {
        // Only existing layout params are changed, so a call before the view has params does
        // nothing. Either height applies at the next layout pass.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = hasOneItem == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setAntivirusResultAnimatorListener(AntivirusResultAnimatorListener listener) {
        this.resultListener = listener;
    }

    public void setOnAnimatorSetEndListener(OnAnimatorSetEndListener listener) {
        this.animatorSetEndListener = listener;
    }

    /** Fades the card in (and grows its picture unless one animator is asked for); 800 ms when duration is 0. */
    public void playAnimation(long duration) {
        AnimatorSet set = new AnimatorSet();
        // The alpha starts from 0, so the card is fully transparent on the first frame whatever
        // alpha it had before.
        Animator fade = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        if (singleAnimator) {
            set.play(fade);
        } else {
            set.playTogether(fade, ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1f),
                    ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1f));
        }
        // Zero or negative durations fall back to 800 ms: playAnimation(0) and playAnimation(-1)
        // both run for 800 ms, while playAnimation(300) runs for 300 ms.
        set.setDuration(duration > 0 ? duration : 800);
        set.addListener(new AnimatorListenerAdapter() {
            // A cancelled Animator also receives onAnimationEnd after onAnimationCancel. This flag
            // lets the end handler tell a cut-short run from a finished one, so the result
            // listener never hears both skipped and shown.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                if (resultListener != null) {
                    resultListener.onResultSkipped();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && resultListener != null) {
                    resultListener.onResultShown();
                }
                // This runs whether the set finished or was cancelled, so code waiting for the
                // head card still hears that the animation is over after a cancel.
                if (animatorSetEndListener != null) {
                    animatorSetEndListener.onAnimatorSetEnd();
                }
            }
        });
        set.start();
    }
}
