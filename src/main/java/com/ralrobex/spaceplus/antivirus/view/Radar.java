/*
 * Draws a scanning radar over a white-tinted background drawable: four crosshair segments between
 * an inner and an outer radius, plus a coloured arc band between them. A handler tick advances
 * angle every 8 ms and redraws. In indeterminate mode the arc first grows to a full circle, then
 * its start advances until it vanishes. In determinate mode the arc shows scanningProgress as a
 * percentage. Ring sizes are fractions of the smaller side, chosen by the resource passed to
 * setBg.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ralrobex.spaceplus.antivirus.R;

/**
 * 扫描View
 */
public class Radar extends View {
    /**
     * Any mode other than Determiante is drawn as indeterminate.
     */
    private ProgressMode mode = ProgressMode.Indeterminate;
    public static enum ProgressMode {
        Indeterminate,
        Determiante
    }

    /**
     * Read by animationTick, which keeps rescheduling after detach until angle reaches a multiple
     * of 360.
     */
    private boolean stopping = false;

    private float diameter = 0;
    private float centerX = 0;
    private float centerY = 0;
    private float innerRadius = 0;
    private float arcRadius = 0;
    private float outerRadius = 0;
    private int width;
    private int height;

    private Paint linePaint;
    private Paint arcPaint;
    private RectF arcBounds;

    /**
     * Arcs begin at 270°, the top, since Android angles run clockwise from three o'clock.
     */
    private int startAngle = 270;
    private float arcStart;
    private float arcSweep;
    private int scanningProgress;
    /**
     * Degrees added to angle per tick; setDegreeScan changes it.
     */
    private int scanSpeed = 2;
    private int angle = 0;
    private Context context;
    private int bgResId;
    /**
     * Bound to the constructing thread's looper; animationTick reschedules itself on it.
     */
    private Handler handler = new Handler();
    private Runnable animationTick = new Runnable() {
        @Override
        public void run() {
            angle += scanSpeed;
            invalidate();
            // For example, after detach with angle 100 and speed 2, 130 more ticks run before
            // angle hits 360 and rescheduling stops.
            if(!stopping || angle % 360 != 0) {
                handler.postDelayed(animationTick, 8);
            }
        }
    };

    public Radar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stopping = false;
        // A pending tick is removed first so reattaching never runs two tick chains at once.
        handler.removeCallbacks(animationTick);
        // Ticking starts 500 ms after the view is attached.
        handler.postDelayed(animationTick, 500);
    }

    /** Off screen the sweep ends at its next whole turn. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopping = true;
    }

    public Radar(Context context) {
        this(context, null);
    }

    public Radar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width  = getMeasuredWidth();
        height = getMeasuredHeight();

        // Rings fit the smaller side, and the centre uses integer halves of the measured size.
        diameter = Math.min(width, height);
        centerX = width / 2;
        centerY = height / 2;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radii are 800ths of the diameter, with one set for the scanning background and one for
        // any other. Diameter 400 with the scanning background gives inner 75, arc 121 and outer
        // 161.
        if (bgResId == R.drawable.ic_indicator_scanning_antivirus){
            innerRadius = 150 * diameter / 800;
            arcRadius = 242 * diameter / 800;
            outerRadius = 322 * diameter / 800;
        }else {
            innerRadius = 178 * diameter / 800;
            arcRadius = 268 * diameter / 800;
            outerRadius = 370 * diameter / 800;

        }

        arcBounds = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // The arc stroke, centred on arcRadius, spans the band between the inner and outer radius
        // less the crosshair's 8 px width.
        arcPaint.setStrokeWidth(outerRadius - innerRadius - 8);
        switch (mode) {
            case Determiante:
                drawDeterminate(canvas);
                break;
            default:
                drawIndeterminate(canvas);
                break;
        }
        drawCrosshair(canvas);
    }

    private  void drawIndeterminate(Canvas canvas) {
        // angle stays in [0, 720). The first turn grows the arc from 270°; the second advances its
        // start with the end fixed. Angle 450 gives start 360 and sweep 270.
        angle %= 720;
        if ((angle / 360) != 0) {
            arcStart = startAngle + angle % 360;
            arcSweep = 360 - angle % 360;
        } else {
            arcStart = startAngle;
            arcSweep = angle % 360;
        }
        canvas.drawArc(arcBounds, arcStart, arcSweep, false, arcPaint);
    }

    private void drawDeterminate(Canvas canvas) {
        // Integer arithmetic with no clamping: progress 33 gives 33*360/100 = 118 degrees.
        arcSweep = scanningProgress * 360 / 100;

        canvas.drawArc(arcBounds, startAngle, arcSweep, false, arcPaint);
    }

    private void drawCrosshair(Canvas canvas) {
        canvas.drawLine(centerX - outerRadius, centerY, centerX - innerRadius, centerY, linePaint);
        canvas.drawLine(centerX + innerRadius, centerY, centerX + outerRadius, centerY, linePaint);
        canvas.drawLine(centerX, centerY - outerRadius, centerX, centerY - innerRadius, linePaint);
        canvas.drawLine(centerX, centerY + innerRadius, centerX, centerY + outerRadius, linePaint);
    }

    public void setMode(ProgressMode mode) {
        this.mode = mode;
    }

    public ProgressMode getMode() {
        return mode;
    }

    /**
     * Also selects the ring proportions used by onDraw.
     */
    public void setBg(int bgResId) {
        this.bgResId = bgResId;
        Drawable drawable = context.getDrawable(bgResId);
        drawable.setTint(Color.WHITE);
        setBackground(drawable);
    }

    /**
     * The arc paint starts transparent, so no arc shows until this is called.
     */
    public void setScanningColor(int color) {
        arcPaint.setColor(color);
    }

    /**
     * Used only in determinate mode, on the next redraw.
     */
    public void setScanningProgress(int progress) {
        scanningProgress = progress;
    }

    public int getScanningProgress() {
        return scanningProgress;
    }

    public void setDegreeScan(int degrees) {
        scanSpeed = degrees;
    }
}
