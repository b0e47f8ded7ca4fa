package com.galrino.ui.radialmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadialMenuViewTest {

  private static int pixel(RadialMenuView menu, int x, int y) {
    Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
    menu.draw(new Canvas(bitmap));
    return bitmap.getPixel(x, y);
  }

  private static void touch(RadialMenuView menu, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    menu.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

  /** Four entries: 0 at the top, 1 on the right, 2 at the bottom, 3 on the left. */
  private static RadialMenuView menu() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RadialMenuView menu = new RadialMenuView(activity, null);
    int[] icons = {android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_call,
        android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_close_clear_cancel};
    String[] labels = {"Park", "Call", "Photo", "Stop"};
    List<RadialMenuView.IRadialMenuEntry> entries = new ArrayList<>();
    for (int i = 0; i < labels.length; i++) {
      entries.add(new BaseRadialMenuEntry(COLORS[i], icons[i], labels[i], labels[i].toLowerCase()));
    }
    menu.setMenuEntries(entries);
    activity.setContentView(menu, new ViewGroup.LayoutParams(400, 400));
    shadowOf(Looper.getMainLooper()).idle();
    return menu;
  }

  @Test
  public void drawsItsEntriesAndReportsTheOneTapped() {
    RadialMenuView menu = menu();
    // entry 0 at the top, entry 1 on the right, inside the ring
    assertEquals(Color.RED, pixel(menu, 200, 90));
    assertEquals(Color.GREEN, pixel(menu, 310, 200));

    List<Integer> clicked = new ArrayList<>();
    menu.setOnRadialMenuClickedListener((m, item) -> clicked.add(item));
    touch(menu, MotionEvent.ACTION_DOWN, 330, 200);
    touch(menu, MotionEvent.ACTION_UP, 330, 200);
    assertEquals(Arrays.asList(1), clicked);
    assertEquals("Call", menu.getMenuItem(clicked.get(0)).getLabel());

    // the tapped entry turns to the top
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Color.GREEN, pixel(menu, 200, 90));
  }

  @Test
  public void anEmptiedMenuDrawsNoWedges() {
    RadialMenuView menu = menu();
    menu.setMenuEntries(new ArrayList<>());
    assertEquals(Color.TRANSPARENT, pixel(menu, 200, 90));
    assertEquals(Color.TRANSPARENT, pixel(menu, 310, 200));
  }

  @Test
  public void aDragTellsTheEntryItBroughtToTheTop() {
    RadialMenuView menu = menu();
    List<String> changes = new ArrayList<>();
    List<Integer> selected = new ArrayList<>();
    menu.setOnRadialMenuChangedListener((m, oldItem, newItem) -> changes.add(oldItem + ">" + newItem));
    menu.setOnRadialMenuSelectedListener((m, item) -> selected.add(item));
    // a quarter turn clockwise brings the left entry up
    touch(menu, MotionEvent.ACTION_DOWN, 200, 90);
    touch(menu, MotionEvent.ACTION_MOVE, 310, 200);
    touch(menu, MotionEvent.ACTION_UP, 310, 200);
    assertEquals(Arrays.asList("0>3"), changes);
    assertEquals(Arrays.asList(3), selected);
  }
}
