/*
 * Draws total dots, centred horizontally, each as wide as the view is tall, with half a dot of
 * space between neighbours. The dot at index current uses the selected drawable and the others the
 * unselected one. Where a drawable is missing, a blue or grey circle is drawn instead. Each setter
 * triggers a redraw.
 */
package com.velvatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, the current one filled.
 */
public class CircleImageViewIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int current;
    private Drawable selected;
    private Drawable unselected;

    public CircleImageViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /** The current dot's picture in place of the filled circle. */
    public void setSelectedDrawable(Drawable drawable) {
        selected = drawable;
        invalidate();
    }

    public void setUnSelectedDrawable(Drawable drawable) {
        unselected = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        // Each dot gets a slot of 3r: a 2r dot plus r of space. The row is therefore total*3r
        // wide, and start centres it. For example, width 200, height 20 and 4 dots give r 10, a
        // row of 120 and start 40.
        float start = (getWidth() - total * r * 3) / 2f;
        for (int i = 0; i < total; i++) {
            // The centre sits 1.5r into its slot, in the slot's middle; in the example above, slot
            // 0 centres at 40 + 15 = 55, so the dot spans 45 to 65.
            float x = start + i * r * 3 + r * 1.5f;
            Drawable dot = i == current ? selected : unselected;
            if (dot != null) {
                dot.setBounds((int) (x - r), 0, (int) (x + r), (int) (2 * r));
                dot.draw(canvas);
            } else {
                paint.setColor(i == current ? 0xFF2196F3 : 0xFFBDBDBD);
                canvas.drawCircle(x, r, r, paint);
            }
        }
    }
}
