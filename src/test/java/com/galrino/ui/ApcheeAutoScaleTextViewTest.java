package com.galrino.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApcheeAutoScaleTextViewTest {

  @Test
  public void shrinksItsTextToFitItsWidth() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ApcheeAutoScaleTextView text = new ApcheeAutoScaleTextView(activity);
    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
    text.setText("Parking zone 4521, Tel Aviv");
    activity.setContentView(text, new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
    shadowOf(Looper.getMainLooper()).idle();

    float available = text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight();
    assertTrue("smaller: " + text.getTextSize(), text.getTextSize() < 40);
    assertTrue("fits", text.getPaint().measureText(text.getText().toString()) <= available);
  }

  /** The image button with text from layout XML: the id, background and padding are the widget's, once. */
  @Test
  public void anImageButtonsChildrenDoNotRepeatItsIdBackgroundOrPadding() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.id, "@android:id/button1")
        .addAttribute(android.R.attr.background, "#ff0000").addAttribute(android.R.attr.padding, "10px")
        .addAttribute(android.R.attr.text, "Park").build();
    ImageButtonAutoScaleText button = new ImageButtonAutoScaleText(activity, attrs);

    assertEquals(android.R.id.button1, button.getId());
    assertEquals("Park", button.getText().toString());
    for (int i = 0; i < button.getChildCount(); i++) {
      View child = button.getChildAt(i);
      assertEquals(View.NO_ID, child.getId());
      assertNull(child.getBackground());
      assertEquals(0, child.getPaddingLeft());
    }
  }

  @Test
  public void aTapOnAnImageButtonReachesItsClickListener() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageButtonAutoScaleText button = new ImageButtonAutoScaleText(activity);
    button.setText("Park", TextView.BufferType.NORMAL);
    int[] clicks = {0};
    button.setOnClickListener(v -> clicks[0]++);
    activity.setContentView(button, new ViewGroup.LayoutParams(200, 100));
    shadowOf(Looper.getMainLooper()).idle();

    long now = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 50, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, clicks[0]);
  }
}
