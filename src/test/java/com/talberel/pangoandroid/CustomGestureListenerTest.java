package com.talberel.pangoandroid;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fling's direction: the faster axis decides; a vertical fling drifting 100 px or more sideways is none. */
@RunWith(RobolectricTestRunner.class)
public class CustomGestureListenerTest {

    private String swipe;

    private final CustomGestureListener listener = new CustomGestureListener(new View(RuntimeEnvironment.getApplication())) {
        @Override public boolean onSwipeUp() { swipe = "up"; return true; }
        @Override public boolean onSwipeLeft() { swipe = "left"; return true; }
        @Override public boolean onSwipeRight() { swipe = "right"; return true; }
        @Override public boolean onSwipeDown() { swipe = "down"; return true; }
        @Override public boolean onNoSwipe() { swipe = "none"; return false; }
    };

    private String fling(float x1, float y1, float x2, float y2, float vx, float vy) {
        listener.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0),
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x2, y2, 0), vx, vy);
        return swipe;
    }

    @Test
    public void flingDirections() {
        assertEquals("right", fling(10, 50, 200, 60, 900, 100));
        assertEquals("left", fling(200, 50, 10, 60, -900, 100));
        assertEquals("down", fling(50, 10, 60, 300, 10, 900));
        assertEquals("up", fling(50, 300, 60, 10, 10, -900));
        assertEquals("none", fling(50, 10, 170, 300, 10, 900));
        assertEquals("none", fling(50, 10, 60, 300, 500, 500));
    }
}
