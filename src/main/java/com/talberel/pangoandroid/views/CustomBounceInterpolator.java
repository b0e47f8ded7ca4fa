package com.talberel.pangoandroid.views;

import android.view.animation.Interpolator;

/**
 * A bounce: the value overshoots 1 and settles back, in waves that die out. The amplitude is how
 * slowly the waves die out (a smaller one settles sooner), the frequency how many there are.
 */
public class CustomBounceInterpolator implements Interpolator {

    private final double mAmplitude;
    private final double mFrequency;

    public CustomBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
