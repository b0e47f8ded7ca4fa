package com.talberel.pangoandroid.views;

import android.view.animation.Interpolator;

/** Eases in and out along half a sine wave (the stop button's pulse). */
public class SineInOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (-0.5 * (Math.cos(Math.PI * input) - 1));
    }
}
