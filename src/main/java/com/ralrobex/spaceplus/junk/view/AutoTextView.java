package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * A line of text under the junk size; after next() a new text slides in over the old one.
 */
public class AutoTextView extends TextSwitcher {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(getContext());
                view.setTextColor(Color.WHITE);
                return view;
            }
        });
    }

    public void next() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right));
    }
}
