package com.galrino.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;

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
}
