package com.talberel.pangoandroid.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * A frame animation built from a list of frames (a drawable and how long it shows). At LOW quality
 * bitmap frames are held at half size, which keeps long animations light on memory.
 */
public class PAnimationDrawable extends AnimationDrawable {

    public enum Quality {
        LOW,
        HIGH
    }

    /** One frame: the drawable resource shown and its duration in milliseconds. */
    public static class Frame {
        private final int drawableRes;
        private final int duration;

        public Frame(int drawableRes, int duration) {
            this.drawableRes = drawableRes;
            this.duration = duration;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public int getDuration() {
            return duration;
        }
    }

    public PAnimationDrawable(Context context, Quality quality, List<Frame> frames, boolean oneShot) {
        Resources resources = context.getResources();
        for (Frame frame : frames) {
            Drawable drawable = ContextCompat.getDrawable(context, frame.getDrawableRes());
            if (quality == Quality.LOW && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                drawable = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true));
            }
            if (drawable != null) {
                addFrame(drawable, frame.getDuration());
            }
        }
        setOneShot(oneShot);
    }
}
