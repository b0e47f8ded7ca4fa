package com.galrino.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galrino.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassViewTest {

  /** Keeps the rotation of each bitmap drawn, in degrees [0, 360). */
  static class RotationCanvas extends Canvas {
    final List<Float> rotations = new ArrayList<>();

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
      float[] v = new float[9];
      matrix.getValues(v);
      float deg = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
      rotations.add((deg + 360) % 360);
    }
  }

  private static Location location(double lat, double lng) {
    Location l = new Location("test");
    l.setLatitude(lat);
    l.setLongitude(lng);
    return l;
  }

  private CompassView inflate(Activity activity) {
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.compass, "@android:drawable/ic_menu_compass")
        .addAttribute(R.attr.arrow, "@android:drawable/arrow_up_float")
        .build();
    CompassView compass = new CompassView(activity, attrs);
    activity.setContentView(compass, new ViewGroup.LayoutParams(200, 200));
    shadowOf(Looper.getMainLooper()).idle();
    return compass;
  }

  /** A compass on a device with an orientation sensor, the device facing east. */
  private CompassView facingEast() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    shadowOf(sensors).addSensor(orientation);
    CompassView compass = inflate(activity);
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(orientation, new float[] {90f, 0f, 0f}).build());
    return compass;
  }

  @Test
  public void pointsAtTheDestinationFromTheSensorHeading() {
    CompassView compass = facingEast();
    Location here = location(32.08, 34.78);
    Location destination = location(32.18, 34.78); // due north
    compass.setCurrentLocation(here);
    compass.setDestination(destination);

    RotationCanvas canvas = new RotationCanvas();
    compass.draw(canvas);

    float declination = new GeomagneticField(32.08f, 34.78f, 0f, System.currentTimeMillis()).getDeclination();
    float north = (here.bearingTo(destination) + 360) % 360;
    assertEquals(2, canvas.rotations.size());
    assertEquals("dial turned so north is on the left", 270f, canvas.rotations.get(0), 0.5f);
    assertEquals("arrow to the destination, true north", (north + 270f + declination + 360) % 360,
        canvas.rotations.get(1), 0.5f);
  }

  @Test
  public void drawsItsDialBeforeTheLocationsAreKnown() {
    CompassView compass = facingEast();

    RotationCanvas canvas = new RotationCanvas();
    compass.draw(canvas);

    assertEquals(2, canvas.rotations.size());
    assertEquals("dial turned so north is on the left", 270f, canvas.rotations.get(0), 0.5f);
    assertEquals("arrow not yet turned", 0f, canvas.rotations.get(1), 0.5f);
  }

  @Test
  public void showsItsMessageWhenTheDeviceHasNoSensors() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    inflate(activity);
    assertEquals(activity.getString(R.string.no_sensors), ShadowToast.getTextOfLatestToast());
  }
}
