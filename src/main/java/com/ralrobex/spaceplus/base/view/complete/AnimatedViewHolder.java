package com.ralrobex.spaceplus.base.view.complete;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimatedViewHolder extends RecyclerView.ViewHolder {

    abstract public void startAddAnimation(ViewPropertyAnimatorListener listener);

    abstract public void startRemoveAnimation(ViewPropertyAnimatorListener listener);

    /**
     * These do nothing unless a subclass overrides them.
     */
    public void clearAddAnimation() {
    }

    public void clearRemoveAnimation() {
    }

    protected AnimatedViewHolder(View itemView) {
        super(itemView);
    }
}
