package com.ralrobex.spaceplus.base.view.anim;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Puts a view back as it was before any animation moved, scaled or faded it.
 */
public class ViewHelper {

    public static void clear(View view) {
        ViewCompat.animate(view).cancel();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }
}
