/*
 * Draws a red, anti-aliased circle centred in its bounds.
 */
package com.ralrobex.spaceplus.boost.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The red dot on the toolbar's "more" button: a red circle filling its bounds.
 */
public class MoreRedPointDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MoreRedPointDrawable() {
        paint.setColor(Color.RED);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side. For 20×12 bounds the radius is 6, so the circle
        // touches the top and bottom edges and leaves space at the sides.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter are applied through the single paint.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area around the circle is transparent, so the drawable is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
