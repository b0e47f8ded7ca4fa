package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fenronor.spotter.InitialSearchActivity;
import com.fenronor.spotter.MainActivity;
import com.fenronor.spotter.StartActivity;
import stubs.spotter.SpotterServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of com.fenronor.spotter (see README), whose screens the app starts nowhere: Robolectric plays the host. It
 * starts the spotter stand-in (stubs.spotter.SpotterServer) on the address that res/raw/spotter_config.xml names,
 * starts the spotter's start screen (StartActivity), accepts its terms, follows it to its map screen (MainActivity,
 * holding MainFragment), goes back from the search window that the map opens first, then prints what shows and what
 * the spotter asked of the stand-in, and writes a PNG of the screen to target/start/spotter.png.
 * Google's map inside needs Play services, which this host lacks: it says so and stays blank.
 * Run it with: mvn -B test -Dtest=SpotterExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpotterExample {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SpotterServer server = new SpotterServer(SpotterServer.DEFAULT_PORT);
    server.start();
    SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
    HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSockets());
    System.out.println("[spotter] stand-in: " + server.baseUrl());
    System.out.println("[spotter] starting " + StartActivity.class.getName());
    Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    AlertDialog terms = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    System.out.println("[spotter] dialog: " + shadowOf(terms).getTitle() + " -> Accept");
    terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(app).getNextStartedActivity();
    System.out.println("[spotter] starting " + intent.getComponent().getClassName());
    ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class, intent).setup();
    activity = map.get();
    idle(3_000);
    intent = shadowOf(activity).getNextStartedActivity();
    if (intent != null) {
      // the map screen opens its search window over it: the host pauses the map, the user goes back
      System.out.println("[spotter] the map screen opens " + intent.getComponent().getClassName() + ": closed (back)");
      map.pause().stop();
      Activity search = Robolectric.buildActivity(InitialSearchActivity.class, intent).setup().get();
      search.onBackPressed();
      map.restart();
      shadowOf(activity).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
      map.resume().visible();
      idle(5_000);
    }
    System.out.println("[spotter] activity showing: " + activity.getClass().getName());
    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      System.out.println("[spotter] screen showing: " + f.getClass().getName());
      for (Fragment c : f.getChildFragmentManager().getFragments()) {
        System.out.println("[spotter]   holding: " + c.getClass().getName());
      }
    }
    texts(activity.getWindow().getDecorView());
    for (String request : server.requests()) {
      System.out.println("[spotter] asked of the stand-in: " + request.replaceAll("\\?.*", ""));
    }
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/start/spotter.png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[spotter] picture of the screen: " + png.getAbsolutePath());
    HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    server.stop();
  }

  /** Prints the texts that the screen shows. */
  private static void texts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text.length() == 0) text = ((TextView) view).getHint();
      if (text != null && text.length() > 0) System.out.println("[spotter] text shown: " + text);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
    }
  }

  /** Runs the main thread for the given time, as the server's answers come in. */
  private static void idle(int millis) throws InterruptedException {
    for (int waited = 0; waited < millis; waited += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
  }
}
