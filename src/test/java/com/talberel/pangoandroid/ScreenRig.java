package com.talberel.pangoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.repos.RepoRig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
    private Intent mainIntent;
    private ActivityController<BootActivity> boot;
    private ActivityController<MainActivity> main;

    private ScreenRig(boolean loggedIn) throws Exception {
        repo = new RepoRig();
        app = repo.app;
        if (loggedIn) {
            repo.registerAndLogIn();
        }
    }

    /** Starts the app from BootActivity and follows it to MainActivity. */
    public static ScreenRig start(boolean loggedIn) throws Exception {
        ScreenRig rig = booted(loggedIn);
        rig.openMain();
        return rig;
    }

    /** Starts the app from BootActivity up to the splash's decision; openMain then shows MainActivity. */
    public static ScreenRig booted(boolean loggedIn) throws Exception {
        ScreenRig rig = new ScreenRig(loggedIn);
        Intent launch = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
        assertEquals(BootActivity.class.getName(), launch.getComponent().getClassName());
        rig.boot = Robolectric.buildActivity(BootActivity.class, launch).setup();
        Intent[] next = new Intent[1];
        rig.await(() -> (next[0] = shadowOf(rig.boot.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        rig.mainIntent = next[0];
        return rig;
    }

    /** Shows MainActivity as the splash opened it. */
    public MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        activity = main.get();
        idle();
        return activity;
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

    /**
     * Lets the screen's animations (the drawer's slide, a dialog) run to their end: a second of
     * frames, each drawn, as the host's screen would (the drawer slides as it is drawn).
     */
    public void settle() {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            if (activity != null) {
                activity.getWindow().getDecorView().draw(canvas);
            }
        }
        idle();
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

    /** Closes the activities (their listeners go with them) and stops the server. */
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (boot != null) {
            boot.pause().stop().destroy();
        }
        idle();
        repo.stop();
    }

    private NavHostFragment host() {
        assertNotNull("MainActivity is not showing", activity);
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
    }
}
