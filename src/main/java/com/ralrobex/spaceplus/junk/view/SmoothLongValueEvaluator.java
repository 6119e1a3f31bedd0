/*
 * Animates a long from its currently shown value to each new target in linear steps.
 */
package com.ralrobex.spaceplus.junk.view;

/**
 * A SmoothValueEvaluator over long values (sizes in bytes).
 */
public class SmoothLongValueEvaluator extends SmoothValueEvaluator {
    private long from;
    private long to;
    private long current;

    public SmoothLongValueEvaluator(long duration, SmoothValueCallback callback, long start) {
        super(duration, callback);
        from = start;
        to = start;
        current = start;
    }

    public void setValue(long value) {
        // Starting from current, not the old target, lets a new value cut in mid-way: from 100
        // toward 300, fraction 0.5 gives 200.
        from = current;
        to = value;
        start();
    }

    @Override
    protected Object evaluate(float fraction) {
        current = from + (long) ((to - from) * fraction);
        return current;
    }
}
