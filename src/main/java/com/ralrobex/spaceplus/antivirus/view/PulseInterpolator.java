package com.ralrobex.spaceplus.antivirus.view;

import android.view.animation.Interpolator;

/**
 * Reaches the end while pulsing around it: the given number of swings, each amplitude high at
 * first and fading out, so it starts at 0 and ends at 1.
 */
public class PulseInterpolator implements Interpolator {
    private final float pulses;
    private final float amplitude;

    public PulseInterpolator(float pulses, float amplitude) {
        this.pulses = pulses;
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float t) {
        return t + amplitude * (1 - t) * (float) Math.sin(pulses * 2 * Math.PI * t);
    }
}
