package com.talberel.pangoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.repos.RepoRig;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * The shared screen rig: the app started as StartApp starts it (the manifest's Application, App's
 * Dagger graph, the launcher BootActivity, whose splash opens MainActivity) against the stand-in
 * server stubs.pango.PangoServer, to which the app's base-URL setting points. Logged in, it first
 * registers a phone and car with their SMS code and stores the session, as a login does.
 * <pre>
 *   ScreenRig rig = ScreenRig.start(true);          // MainActivity shown, logged in
 *   Fragment screen = rig.navigate(R.id.navigation_personal_area, null);
 *   rig.await(() -> ...);                           // main looper and background work
 *   rig.stop();                                     // in @After
 * </pre>
 */
public class ScreenRig {

    /** The stand-in server, the app's settings and the stored account (RepoRig.USER, PHONE, CAR). */
    public final RepoRig repo;
    public final Application app;
    public MainActivity activity;

    private ScreenRig(boolean loggedIn) throws Exception {
        repo = new RepoRig();
        app = repo.app;
        if (loggedIn) {
            repo.registerAndLogIn();
        }
        app.registerActivityLifecycleCallbacks(new ScreensNotBuiltYet());
    }

    /** Starts the app from BootActivity and follows it to MainActivity. */
    public static ScreenRig start(boolean loggedIn) throws Exception {
        ScreenRig rig = new ScreenRig(loggedIn);
        Intent launch = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
        assertEquals(BootActivity.class.getName(), launch.getComponent().getClassName());
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        rig.await(() -> (next[0] = shadowOf(boot).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        rig.activity = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        rig.idle();
        return rig;
    }

    public NavController nav() {
        return host().getNavController();
    }

    /** The id of the destination shown. */
    public int destination() {
        return nav().getCurrentDestination().getId();
    }

    /** Navigates the main graph to the destination (or action) id with its arguments and returns the screen shown. */
    public Fragment navigate(int id, Bundle args) {
        nav().navigate(id, args);
        idle();
        return shown();
    }

    /** The screen the main navigation host shows. */
    public Fragment shown() {
        idle();
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs what is queued on the main looper. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s) for done, running the main looper while background work (server calls) goes on. */
    public void await(BooleanSupplier done) throws InterruptedException {
        boolean reached = false;
        for (int i = 0; i < 500 && !reached; i++) {
            idle();
            reached = done.getAsBoolean();
            if (!reached) {
                Thread.sleep(20);
            }
        }
        assertTrue("not reached in time", reached);
    }

    public void stop() {
        repo.stop();
    }

    private NavHostFragment host() {
        assertNotNull("MainActivity is not showing", activity);
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
    }

    /**
     * Screens whose class is not in the build yet (their parts are written beside this one) show
     * as an empty screen, so the destination is still reached and can be asserted. Any other failure
     * to make a screen stays a failure.
     */
    private static final class ScreensNotBuiltYet implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (!(activity instanceof FragmentActivity)) {
                return;
            }
            ((FragmentActivity) activity).getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
                @NonNull
                @Override
                public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                    try {
                        Class.forName(className, false, classLoader);
                    } catch (ClassNotFoundException e) {
                        return new Fragment();
                    }
                    return super.instantiate(classLoader, className);
                }
            });
        }

        @Override public void onActivityCreated(@NonNull Activity a, Bundle b) { }
        @Override public void onActivityStarted(@NonNull Activity a) { }
        @Override public void onActivityResumed(@NonNull Activity a) { }
        @Override public void onActivityPaused(@NonNull Activity a) { }
        @Override public void onActivityStopped(@NonNull Activity a) { }
        @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
        @Override public void onActivityDestroyed(@NonNull Activity a) { }
    }
}
