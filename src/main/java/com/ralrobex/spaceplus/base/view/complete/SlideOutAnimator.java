package com.ralrobex.spaceplus.base.view.complete;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideOutAnimator extends BaseItemAnimator {

    public interface SlideEndListener {
        void onSlideFinished(View view);
    }

    SlideEndListener listener;

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
    }

    @Override
    protected void animateSlideOut(RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Moving by the full root width takes the row wholly off screen. Duration, interpolator
        // and per-holder start delay come from the base animator.
        ViewCompat.animate(view).translationX(-view.getRootView().getWidth()).setDuration(getDuration()).setInterpolator(interpolator).setListener(new BaseAnimationListener(holder) {

            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
            }

            @Override
            public void onAnimationCancel(View view) {
                super.onAnimationCancel(view);
            }

            @Override
            public void onAnimationEnd(View view) {
                // Base end handling runs before the listener, and a cancelled slide never reaches
                // the listener.
                super.onAnimationEnd(view);
                if (listener != null) {
                    listener.onSlideFinished(view);
                }
            }
        }).setStartDelay(getStartDelay(holder)).start();
    }

    @Override
    protected void animateMoveImpl(RecyclerView.ViewHolder holder) {
    }

    public void setSlideEndListener(SlideEndListener listener) {
        this.listener = listener;
    }
}
