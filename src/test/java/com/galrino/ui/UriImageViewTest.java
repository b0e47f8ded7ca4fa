package com.galrino.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UriImageViewTest {

  @Test
  public void showsTheImageOfAFileUriSampledToItsSize() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Bitmap source = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
    source.eraseColor(Color.BLUE);
    File file = new File(activity.getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      source.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    UriImageView image = new UriImageView(activity);
    activity.setContentView(image, new ViewGroup.LayoutParams(40, 40));
    shadowOf(Looper.getMainLooper()).idle();
    image.setImageUri(Uri.fromFile(file));

    Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
    assertEquals("halved while it still covers the view", 64, shown.getWidth());
    assertEquals(Color.BLUE, shown.getPixel(10, 10));
  }
}
