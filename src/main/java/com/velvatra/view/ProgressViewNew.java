/*
 * Draws a 270-degree arc that starts at 135 degrees, which leaves the gap at the bottom, inside a
 * square whose side is the view height less twice the padding. When the measure spec is
 * unspecified, each dimension is capped at 200 px.
 */
package com.velvatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressViewNew extends View {
    private Paint mPaint = new Paint();
    private int mPadding;

    public ProgressViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 200 with mPadding 0 gives ac 100 and an oval from (0,0) to
        // (200,200). The width plays no part.
        int ac = (getHeight() - 2 * mPadding) / 2;
        canvas.drawArc(
                new RectF(mPadding,
                        mPadding,
                        mPadding + ac * 2,
                        mPadding + ac * 2), 135, 270, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureDimension(widthMeasureSpec, true);
        int heightSize = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Only UNSPECIFIED reaches the default branch, where the size is capped at 200 and a size of 0
     * becomes 200. EXACTLY and AT_MOST keep the given size.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            default:
                size = Math.min(size, 200);
                if (size == 0)
                    size = 200;
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                break;
        }
        return size;
    }

}
