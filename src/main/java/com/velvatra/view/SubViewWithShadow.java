/*
 * Paints a gradient band behind the first child of a RelativeLayout. The band starts at the
 * child's horizontal center, runs shadowWidth pixels to the right and spans the child's height,
 * and it is drawn rotated 45 degrees about the child's center. Its position and gradient are
 * recomputed on each layout, and the defaults are 150 dp wide with transparent colors.
 */
package com.velvatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.spaceplus.util.PaintUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.fenlenex.filemanager.R;

public class SubViewWithShadow extends RelativeLayout {
    View child;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Rect rect = new Rect();
    LinearGradient gradient;
    int childHeight;
    int shadowWidth;
    int startColor, endColor;
    int centerX, centerY;
    final int angle = 45;

    public SubViewWithShadow(Context context) {
        this(context, null);
    }

    public SubViewWithShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw unless this flag is cleared.
        setWillNotDraw(false);
        PaintUtils.setupPaint(paint, Color.WHITE, 1f, Paint.Style.FILL);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SubViewWithShadow);
        try {
            shadowWidth = ta.getDimensionPixelOffset(0, ResourceUtils.dpToPx(150f));
            startColor = ta.getColor(1, ResourceUtils.getColor(R.color.transparent));
            endColor = ta.getColor(2, ResourceUtils.getColor(R.color.transparent));
        } finally {
            ta.recycle();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() > 0) {
            // Only the first child present after inflation is tracked. Children added later in
            // code are not.
            child = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (child != null) {
            centerX = (child.getLeft() + child.getRight()) / 2;
            centerY = (child.getTop() + child.getBottom()) / 2;
            childHeight = child.getHeight();
            rect.top = child.getTop();
            rect.bottom = child.getBottom();

            // Example: a child spanning x 100 to 300 gives centerX 200 and, with shadowWidth 150,
            // a rect from 200 to 350.
            rect.left = centerX;
            rect.right = centerX + shadowWidth;
            // The gradient runs horizontally across the rect at centerY and is clamped outside it.
            gradient = new LinearGradient(rect.left, centerY, rect.right, centerY, startColor, endColor, Shader.TileMode.CLAMP);
            Matrix gradientMatrix = new Matrix();
            gradient.getLocalMatrix(gradientMatrix);
            gradientMatrix.setRotate(angle, centerX, centerY);
            paint.setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the band lies beneath them, and
        // save/restore keeps the rotation off the children. Without a child the rect stays empty,
        // so nothing is drawn.
        super.onDraw(canvas);

        canvas.save();
        canvas.rotate(45, centerX, centerY);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }
}
