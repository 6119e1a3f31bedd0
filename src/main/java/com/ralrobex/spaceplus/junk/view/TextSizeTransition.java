/*
 * Records each TextView's text size in pixels in the start and end scenes. When the two sizes
 * differ, it builds an animator that moves the size from the start value to the end value on every
 * frame.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/**
 * Animates a TextView's text size between two scenes.
 */
public class TextSizeTransition extends Transition {
    private static final String SIZE = "junk:textSize";

    private static void capture(TransitionValues values) {
        // Views that are not TextViews record nothing, so createAnimator skips them.
        if (values.view instanceof TextView) {
            values.values.put(SIZE, ((TextView) values.view).getTextSize());
        }
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public Animator createAnimator(ViewGroup root, TransitionValues start, TransitionValues end) {
        // No animator is made without both scenes, without a recorded start size, or when the size
        // is unchanged.
        if (start == null || end == null || !start.values.containsKey(SIZE)
                || start.values.get(SIZE).equals(end.values.get(SIZE))) {
            return null;
        }
        final TextView view = (TextView) end.view;
        float to = (Float) end.values.get(SIZE);
        // The view already has its end size, so it is set back to the start size before animating;
        // a change from 20 px to 40 px therefore grows from 20.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) start.values.get(SIZE));
        ValueAnimator animator = ValueAnimator.ofFloat((Float) start.values.get(SIZE), to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
