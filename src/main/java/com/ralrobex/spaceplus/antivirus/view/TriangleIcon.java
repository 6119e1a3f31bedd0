/*
 * Fills an isosceles triangle, white by default, with its apex at the top centre and its base
 * along the bottom edge, rebuilt from the current size on every draw.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TriangleIcon extends View {

    private Path path;
    private Paint paint;

    public TriangleIcon(Context context) {
        this(context, null);
    }

    public TriangleIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);

        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height also comes from the width spec, so the triangle's box is square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setColor(int color) {
        // Only the paint changes and no invalidate is requested, so the colour shows on the next
        // draw.
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt every draw, so size changes need no extra handling.
        path.reset();
        path.moveTo(getWidth()/2, 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();

        canvas.drawPath(path, paint);
    }
}
