package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to uncover actions. Its listener hears when it is attached or detached,
 * so a list can close every open row before it shows a menu.
 */
public class LeftGlideView extends HorizontalScrollView {
    private GlideViewListener listener;

    public interface GlideViewListener {
        void onAttach(LeftGlideView view);

        void onDetach(LeftGlideView view);

        void onResume(LeftGlideView view);
    }

    public LeftGlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setGlideViewListener(GlideViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.onDetach(this);
        }
        super.onDetachedFromWindow();
    }

    /** Slides the row shut. */
    public void pause() {
        smoothScrollTo(0, 0);
    }

    /** Shows the row as it is again after a pause. */
    public void resume() {
        scrollTo(getScrollX(), 0);
    }
}
