package com.ralrobex.spaceplus.adver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * An ad card's call to action as a slider with its text on the track: letting go at the end of
 * the track clicks it, then the thumb goes back.
 */
public class SlideToUnlock extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextString(String text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getProgress() == getMax()) {
                performClick();
            }
            setProgress(0);
        }
        return handled;
    }
}
