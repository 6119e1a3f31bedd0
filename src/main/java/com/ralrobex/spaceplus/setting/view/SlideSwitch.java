/*
 * A drawn on/off switch. `state` decides the colours and the knob position. A touch release flips
 * `state`, redraws the view and then calls the listener. When `setSlideable(false)` is in force,
 * the view takes no touches, and only `setState` changes what it shows.
 */
package com.ralrobex.spaceplus.setting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap flips it and tells the listener, unless sliding is turned off: then it
 * leaves touches to its parent and only shows the state it is given.
 */
public class SlideSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean state;
    private boolean slideable = true;
    private SlideListener listener;

    public interface SlideListener {
        void onOpen();

        void onClose();
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Repaints the switch but never calls the listener, so changes made by code stay silent.
     */
    public void setState(boolean state) {
        this.state = state;
        invalidate();
    }

    public boolean getState() {
        return state;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false turns down the gesture, so the parent gets the touches.
        if (!slideable) {
            return false;
        }
        // Any release counts as a tap, however far the finger moved. Returning true for the
        // earlier events is what lets the view receive this one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setState(!state);
            if (listener != null) {
                // `state` already holds the new value here, so `onOpen` means the switch has just
                // turned on.
                if (state) {
                    listener.onOpen();
                } else {
                    listener.onClose();
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is a pill whose corner radius is half the height. For example, at 100×40 we
        // get r = 20, the knob centre is at x = 80 when on or x = 20 when off, and the knob radius
        // is 16.
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(state ? Color.rgb(0x1E, 0x88, 0xE5) : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(state ? w - r : r, r, r * 0.8f, paint);
    }
}
