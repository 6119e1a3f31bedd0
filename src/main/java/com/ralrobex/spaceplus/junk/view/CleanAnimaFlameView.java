package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * The clean animation's drawing: a ring that fills as the clean goes on, the size still to free
 * in its middle, the entry being cleaned below it and flames around the ring.
 */
public class CleanAnimaFlameView extends View {

    public interface AnimEndCallback {
        /** Animation and clean are over; totalCacheSize is the ticked system cache. */
        void onCleanAnimaFinish(long totalCacheSize);

        void onCleanFinish();

        /** The system cache clean took too long. */
        void onTimeOut();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private String text = "";
    private String label = "";
    private int flames;

    public CleanAnimaFlameView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setState(float progress, String text, String label, int flames) {
        this.progress = progress;
        this.text = text;
        this.label = label == null ? "" : label;
        this.flames = flames;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.6f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ResourceUtils.dpToPx(4));
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < flames; i++) {
            double angle = 2 * Math.PI * (i + progress * flames) / Math.max(flames, 1);
            canvas.drawCircle(cx + (float) Math.cos(angle) * radius * 1.2f,
                    cy + (float) Math.sin(angle) * radius * 1.2f, ResourceUtils.dpToPx(3), paint);
        }
        paint.setTextSize(radius / 3);
        canvas.drawText(text, cx, cy, paint);
        paint.setTextSize(radius / 6);
        canvas.drawText(label, cx, cy + radius / 3, paint);
    }
}
