/*
 * A button that animates its own scale to 95% when pressed and back to full size when released,
 * over 100 ms. Because this is tied to the view's pressed state, any way of pressing it triggers
 * the animation.
 */
package com.ralrobex.spaceplus.base.view.statescalebtn;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that shrinks a little while it is pressed.
 */
public class StateScaleButton extends AppCompatButton {

    public StateScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? 0.95f : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }
}
