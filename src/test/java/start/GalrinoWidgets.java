package start;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import com.galrino.R;
import com.galrino.ui.ApcheeAutoScaleTextView;
import com.galrino.ui.ApcheeCheckedTextView;
import com.galrino.ui.ApcheeSpinner;
import com.galrino.ui.CompassView;
import com.galrino.ui.ImageButtonAutoScaleText;
import com.galrino.ui.UriImageView;
import com.galrino.ui.radialmenu.BaseRadialMenuEntry;
import com.galrino.ui.radialmenu.RadialMenuView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * An example of the bundled widgets of com.galrino.ui, which no screen of the app holds: a plain activity holds each
 * one with given values, prints what each shows and writes a PNG of the activity to target/start/galrino.png.
 * Run it with: mvn -B test -Dtest=GalrinoWidgets
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalrinoWidgets {

  @Test
  public void show() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // the device: an orientation sensor for the compass
    SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    shadowOf(sensors).addSensor(orientation);

    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundColor(Color.WHITE);

    ApcheeAutoScaleTextView title = new ApcheeAutoScaleTextView(activity);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
    title.setText("Parking zone 4521, Rothschild Blvd, Tel Aviv");
    layout.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    ImageButtonAutoScaleText button = new ImageButtonAutoScaleText(activity);
    button.setImageResource(android.R.drawable.ic_menu_mylocation);
    button.setText("Start parking here", TextView.BufferType.NORMAL);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
    layout.addView(button, 200, 56);

    ApcheeCheckedTextView checked = new ApcheeCheckedTextView(activity);
    checked.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
    checked.setText("Remind me 10 minutes before the end");
    checked.setChecked(true);
    layout.addView(checked);

    ApcheeSpinner spinner = new ApcheeSpinner(activity);
    spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
        new String[] {"Private car", "Motorcycle", "Commercial vehicle"}));
    spinner.setSelection(2);
    layout.addView(spinner);

    LinearLayout row = new LinearLayout(activity);
    layout.addView(row);
    UriImageView image = new UriImageView(activity);
    row.addView(image, 80, 80);
    CompassView compass = new CompassView(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.compass, "@android:drawable/ic_menu_compass")
        .addAttribute(R.attr.arrow, "@android:drawable/arrow_up_float").build());
    Location here = location(32.0700, 34.7800);
    Location destination = location(32.0800, 34.7900);
    compass.setCurrentLocation(here);
    compass.setDestination(destination);
    row.addView(compass, 120, 120);
    RadialMenuView menu = new RadialMenuView(activity, null);
    List<RadialMenuView.IRadialMenuEntry> entries = new ArrayList<>();
    entries.add(new BaseRadialMenuEntry(Color.rgb(200, 40, 40), android.R.drawable.ic_menu_add, "Park", "park"));
    entries.add(new BaseRadialMenuEntry(Color.rgb(40, 150, 40), android.R.drawable.ic_menu_call, "Call", "call"));
    entries.add(new BaseRadialMenuEntry(Color.rgb(40, 40, 200), android.R.drawable.ic_menu_camera, "Photo", "photo"));
    entries.add(new BaseRadialMenuEntry(Color.rgb(200, 160, 0), android.R.drawable.ic_menu_close_clear_cancel, "Stop", "stop"));
    menu.setMenuEntries(entries);
    menu.setOnRadialMenuClickedListener((m, item) ->
        System.out.println("[galrino] radial menu: clicked item " + item + " \"" + m.getMenuItem(item).getLabel() + "\""));
    row.addView(menu, 120, 120);

    activity.setContentView(layout);
    shadowOf(Looper.getMainLooper()).idle();

    // the image from a URI: a picture of our own in a file
    Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(30, 90, 200));
    new Canvas(photo).drawCircle(80, 80, 50, paint(Color.YELLOW));
    File file = new File(activity.getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    image.setImageUri(Uri.fromFile(file));
    // the device faces east; a tap on the menu's right-hand wedge
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(orientation, new float[] {90f, 0f, 0f}).build());
    tap(menu, 110, 60);
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("[galrino] auto-scaling text: \"" + title.getText() + "\" at " + title.getTextSize()
        + " px (asked " + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics())
        + " px) in " + title.getWidth() + " px");
    System.out.println("[galrino] image button: \"" + button.getText() + "\" at " + button.getTextSize() + " px over "
        + button.getDrawable().getIntrinsicWidth() + "x" + button.getDrawable().getIntrinsicHeight() + " image");
    System.out.println("[galrino] checked text view: \"" + checked.getText() + "\" checked=" + checked.isChecked());
    System.out.println("[galrino] spinner: item " + spinner.getSelectedItemPosition() + " \"" + spinner.getSelectedItem()
        + "\" of " + spinner.getCount());
    Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
    System.out.println("[galrino] image from a file URI (" + file.getName() + "): " + shown.getWidth() + "x" + shown.getHeight()
        + " bitmap in a " + image.getWidth() + "x" + image.getHeight() + " view");
    float[] turns = rotations(compass);
    System.out.println("[galrino] compass: heading 90, destination bearing " + here.bearingTo(destination)
        + ": dial drawn at " + turns[0] + " deg, arrow at " + turns[1] + " deg");

    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/start/galrino.png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[galrino] picture: " + png.getAbsolutePath());
  }

  private static Location location(double lat, double lng) {
    Location l = new Location("example");
    l.setLatitude(lat);
    l.setLongitude(lng);
    return l;
  }

  private static Paint paint(int color) {
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setColor(color);
    return p;
  }

  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** The turn, in degrees [0, 360), of each bitmap the view draws (the compass: its dial, then its arrow). */
  private static float[] rotations(View view) {
    List<Float> found = new ArrayList<>();
    view.draw(new Canvas() {
      @Override
      public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        float[] v = new float[9];
        matrix.getValues(v);
        found.add(((float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])) + 360) % 360);
      }
    });
    return new float[] {found.get(0), found.get(1)};
  }
}
