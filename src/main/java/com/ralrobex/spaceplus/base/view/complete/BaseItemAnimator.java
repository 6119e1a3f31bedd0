package com.ralrobex.spaceplus.base.view.complete;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ralrobex.spaceplus.base.view.anim.ViewHelper;

/**
 * Item animator whose removals are played by the subclass (animateSlideOut); adds and moves run as
 * the default animator does.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {
    protected Interpolator interpolator = new DecelerateInterpolator();

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateSlideOut(RecyclerView.ViewHolder holder);

    protected abstract void animateMoveImpl(RecyclerView.ViewHolder holder);

    public long getDuration() {
        return getRemoveDuration();
    }

    /** Later rows start a little later, so a removed run leaves one after the other. */
    protected long getStartDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        ViewHelper.clear(holder.itemView);
        animateSlideOut(holder);
        return false;
    }

    /** Ends a removal: puts the view back for reuse and tells the list. */
    public class BaseAnimationListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public BaseAnimationListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewHelper.clear(view);
            dispatchRemoveFinished(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            ViewHelper.clear(view);
        }
    }
}
