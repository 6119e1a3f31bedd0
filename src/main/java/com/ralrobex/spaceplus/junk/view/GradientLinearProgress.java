/*
 * Draws a bar whose filled width is the view width times percent over max, shaded from translucent
 * to solid white, and tells its listener of each percent set.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan's progress bar, filled with a gradient up to the current percent.
 */
public class GradientLinearProgress extends View {

    public interface onProgressListener {
        void onCurrentProgress(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onProgressListener listener;
    private int max = 100;
    private int percent;

    public GradientLinearProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnProgressListener(onProgressListener listener) {
        this.listener = listener;
    }

    public void setPercent(int percent) {
        // The listener hears the percent as passed, even above max; only the drawing caps it.
        this.percent = percent;
        invalidate();
        if (listener != null) {
            listener.onCurrentProgress(percent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 400 and max 100, percent 30 fills 120 px, while 150 is capped to max and
        // fills all 400.
        float end = getWidth() * Math.min(percent, max) / (float) max;
        // Math.max keeps the gradient's end at least 1 px from its start when the filled width is
        // 0.
        paint.setShader(new LinearGradient(0, 0, Math.max(end, 1), 0, Color.argb(80, 255, 255, 255), Color.WHITE,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, end, getHeight(), paint);
    }
}
