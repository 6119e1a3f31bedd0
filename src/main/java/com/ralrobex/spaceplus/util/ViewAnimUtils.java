package com.ralrobex.spaceplus.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class ViewAnimUtils {

    /** Slides the row out to the right while fading it; the listener hears start and end. */
    public static void animateRemove(View view, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(300);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }
}
