/*
 * Turns fling and tap gestures into abstract swipe callbacks for subclasses, and forwards
 * confirmed single taps to the view given at construction. onFling chooses a direction by
 * comparing the speeds on each axis and the start and end points. Any gesture that fits no
 * direction goes to onNoSwipe.
 */
package com.talberel.pangoandroid;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final View view;

    public CustomGestureListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal handling needs strictly greater speed on that axis, so equal speeds on both
        // axes fall through to onNoSwipe.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (e1.getX() < e2.getX()) {
                return onSwipeRight();
            } else if (e1.getX() > e2.getX()) {
                return onSwipeLeft();
            }
        } else if (Math.abs(velocityY) > Math.abs(velocityX)) {
            // A vertical fling counts only with less than 100 pixels of sideways travel; for
            // example, a 120 px drift is reported as no swipe.
            if (Math.abs(e1.getX() - e2.getX()) < 100) {
                if (e1.getY() < e2.getY()) {
                    return onSwipeDown();
                } else if (e1.getY() > e2.getY()) {
                    return onSwipeUp();
                }
            }
        }
        return onNoSwipe();
    }

    public abstract boolean onSwipeUp();
    public abstract boolean onSwipeLeft();
    public abstract boolean onSwipeRight();
    public abstract boolean onSwipeDown();
    public abstract boolean onNoSwipe();


    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Forward the tap to the view so its own touch handling still runs
        view.onTouchEvent(event);
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Every tap-up reports onNoSwipe and returns false, leaving the event unconsumed.
        onNoSwipe();
        return false;
    }
}
