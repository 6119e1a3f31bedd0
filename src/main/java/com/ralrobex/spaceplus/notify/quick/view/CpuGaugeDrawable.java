/*
 * Draws a ring gauge onto any Canvas. It can also render itself into a bitmap the size of its
 * bounds, for callers that need a Bitmap. Bounds and text size must be set before drawing.
 * setValue invalidates the drawable so that an attached view redraws.
 */
package com.ralrobex.spaceplus.notify.quick.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A CPU gauge: a ring filled to value percent with the value written in its middle.
 */
public class CpuGaugeDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read as a percentage. The arc sweeps value × 3.6 degrees.
     */
    private int value;

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setValue(int value) {
        this.value = value;
        invalidateSelf();
    }

    public Bitmap toBitmap() {
        // Bounds must be non-empty first, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF ring = new RectF(getBounds());
        // The stroke is a tenth of the width, and the ring is inset by that amount. For example,
        // 100 px bounds give a 10 px stroke on an 80 px-wide oval.
        float stroke = ring.width() / 10;
        ring.inset(stroke, stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        // Values of 50 and above draw red and 49 stays green. The text drawn afterwards keeps this
        // colour.
        paint.setColor(value >= 50 ? Color.RED : Color.GREEN);
        // The arc starts at -90 degrees, the top, and runs clockwise. For example, a value of 25
        // sweeps 90 degrees.
        canvas.drawArc(ring, -90, value * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of ascent plus descent puts the glyphs' middle
        // on the ring centre.
        canvas.drawText(String.valueOf(value), ring.centerX(), ring.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
