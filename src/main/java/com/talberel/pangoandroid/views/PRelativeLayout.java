/*
 * A RelativeLayout whose X and Y position can be read and set as fractions of the default display
 * size instead of pixels. The display width and height are read once, in the constructor, and
 * every fraction getter and setter scales against those stored values.
 */
package com.talberel.pangoandroid.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Pango custom RelativeLayout with position properties as fractions of the screen size.
 */
public class PRelativeLayout extends RelativeLayout {

    /**
     * Stays 0 until init runs; a zero size makes the fraction methods return or set 0 instead of
     * dividing by zero.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    public PRelativeLayout(Context context) {
        super(context);
        init();
    }

    public PRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /***
     * Init device screen width & height for later use.
     */
    private void init() {
        // Measured once at construction, so a later change in display size, such as a rotation, is
        // not reflected in the stored values.
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    //region X axis getter/setter
    public float getXFraction() {
        // Converts the pixel offset to a fraction, e.g. getX() of 540 on a 1080-wide display gives
        // 0.5.
        return mScreenWidth == 0 ? 0 : getX() / mScreenWidth;
    }

    public void setXFraction(float xFraction) {
        // Scales a fraction to pixels, e.g. 0.25 on a 1080-wide display sets X to 270; fractions
        // below 0 or above 1 are not clamped and place the view off screen.
        setX((mScreenWidth > 0) ? (mScreenWidth * xFraction) : 0);
    }
    //endregion

    //region Y axis getter/setter
    public float getYFraction() {
        return mScreenHeight == 0 ? 0 : getY() / mScreenHeight;
    }

    public void setYFraction(float yFraction) {
        setY((mScreenHeight > 0) ? (mScreenHeight * yFraction) : 0);
    }
    //endregion
}
