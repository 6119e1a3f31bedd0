/*
 * Sets a Paint's anti-aliasing, colour, stroke width and style in one call.
 */
package com.ralrobex.spaceplus.util;

import android.graphics.Paint;

public class PaintUtils {

    public static void setupPaint(Paint paint, int color, float strokeWidth, Paint.Style style) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
    }
}
