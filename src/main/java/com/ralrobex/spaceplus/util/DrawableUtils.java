package com.ralrobex.spaceplus.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Card backgrounds in a colour (the cards' backgroundColorId holds the resolved colour); null for
 * no colour (0).
 */
public class DrawableUtils {

    /** Rounded rectangle; the corner radii in dp, clockwise from the top left. */
    public static ShapeDrawable createRoundRectBackground(int colorId, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] radii = new float[8];
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 8; i++) {
            radii[i] = ResourceUtils.dpToPx(corners[i / 2]);
        }
        return create(colorId, new RoundRectShape(radii, null, null));
    }

    public static ShapeDrawable createIconBackground(int colorId) {
        return create(colorId, new OvalShape());
    }

    private static ShapeDrawable create(int colorId, Shape shape) {
        if (colorId == 0) {
            return null;
        }
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(colorId);
        return drawable;
    }
}
