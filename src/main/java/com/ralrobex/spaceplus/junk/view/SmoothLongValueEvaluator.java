package com.ralrobex.spaceplus.junk.view;

/**
 * A SmoothValueEvaluator over long values (sizes in bytes).
 */
public class SmoothLongValueEvaluator extends SmoothValueEvaluator {
    private long from;
    private long to;

    public SmoothLongValueEvaluator(long duration, SmoothValueCallback callback, long start) {
        super(duration, callback);
        from = start;
        to = start;
    }

    public void setValue(long value) {
        to = value;
        start();
    }

    @Override
    protected Object evaluate(float fraction) {
        return from + (long) ((to - from) * fraction);
    }
}
