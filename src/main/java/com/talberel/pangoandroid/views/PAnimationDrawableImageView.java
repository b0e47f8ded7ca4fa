package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

/** An image view that plays a PAnimationDrawable made from frames, and stops it. */
public class PAnimationDrawableImageView extends AppCompatImageView {

    private PAnimationDrawable animation;

    public PAnimationDrawableImageView(Context context) {
        super(context);
    }

    public PAnimationDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAnimationDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces any running animation with one of these frames and starts it. */
    public void startAnimation(PAnimationDrawable.Quality quality, List<PAnimationDrawable.Frame> frames, boolean oneShot) {
        stopAnimation();
        animation = new PAnimationDrawable(getContext(), quality, frames, oneShot);
        setImageDrawable(animation);
        animation.start();
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    public boolean isAnimating() {
        return animation != null && animation.isRunning();
    }
}
