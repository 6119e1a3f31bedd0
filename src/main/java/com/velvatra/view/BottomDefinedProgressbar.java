/*
 * Draws a horizontal bar from a progress value of 0 to 100. The whole view is first filled grey,
 * then a rectangle from the left edge proportional to progress is drawn in blue, or darker grey
 * while inactive. Each setter triggers a redraw.
 */
package com.velvatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat storage-usage bar: the used part in the accent colour over a grey track, dimmed while
 * inactive.
 */
public class BottomDefinedProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private boolean active = true;

    public BottomDefinedProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped so out-of-range input draws an empty or full bar; for example, 150 stores 100
        // and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setActive() {
        active = true;
        invalidate();
    }

    public void setInactive() {
        active = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(active ? 0xFF2196F3 : 0xFF9E9E9E);
        // Dividing by 100f keeps fractions; progress 37 on a 300-pixel view fills 111 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
