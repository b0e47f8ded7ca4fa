package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import com.google.gson.Gson;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.pango.PangoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README): Robolectric plays the host. It starts the app's backend stand-in
 * (stubs.pango.PangoServer) and points the app's base-URL setting at it, creates the manifest's Application, starts the
 * activity that the manifest marks MAIN/LAUNCHER, follows the activities that the app starts in turn (waiting for the
 * server's answers), then prints which activity and which screen show and writes a PNG of that screen to
 * target/start/screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("[start] application: " + app.getClass().getName());
    PangoServer server = PangoServer.start();
    Gson gson = new Gson();
    new SharedPrefManager(new SharedPrefHelper(app, new SharedPrefUtils(app), new SharedPrefUtilsOldVersion(app),
        new EncryptedSharedPrefUtils(app, gson, new PLogger())), gson, new SealedClassTypeAdapterFactory())
        .setBaseUrl(server.baseUrl());
    System.out.println("[start] backend stand-in: " + server.baseUrl());
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) {
      System.out.println("[start] the manifest has no MAIN/LAUNCHER activity: nothing to show");
      return;
    }
    Activity activity = null;
    for (int hops = 0; intent != null && intent.getComponent() != null && hops < 10; hops++) {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("[start] starting " + cls.getName());
      activity = Robolectric.buildActivity(cls, intent).setup().get();
      // the app waits for the server: run its main thread until it opens the next activity (or 10 s pass)
      intent = null;
      for (int waited = 0; intent == null && waited < 10_000; waited += 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) Thread.sleep(50);
      }
    }
    System.out.println("[start] activity showing: " + activity.getClass().getName());
    System.out.println("[start] screen showing: " + screen(activity));
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/start/screen.png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[start] picture of the screen: " + png.getAbsolutePath());
    server.stop();
  }

  /** The innermost visible fragment, with the navigation destination where a NavHostFragment holds it. */
  private static String screen(Activity activity) {
    if (!(activity instanceof FragmentActivity)) return "(no fragments) " + activity.getTitle();
    String found = "(no fragment)";
    List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
    while (!fragments.isEmpty()) {
      Fragment visible = null;
      for (Fragment f : fragments) if (f.isVisible()) visible = f;
      if (visible == null) break;
      if (visible instanceof NavHostFragment) {
        NavDestination d = ((NavHostFragment) visible).getNavController().getCurrentDestination();
        if (d != null) found = "destination " + d.getDisplayName();
      } else {
        found = visible.getClass().getName() + (found.startsWith("destination") ? " (" + found + ")" : "");
      }
      fragments = visible.getChildFragmentManager().getFragments();
    }
    return found;
  }
}
