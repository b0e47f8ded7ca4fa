package com.talberel.pangoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import stubs.pango.PangoServer;

/**
 * The shared screen rig: the app started as StartApp starts it (the manifest's Application, App's
 * Dagger graph, the launcher BootActivity, whose splash opens MainActivity) against the stand-in
 * server stubs.pango.PangoServer, to which the app's base-URL setting points. Logged in, the user
 * first logs in on the login screens (phone, car, the SMS code the server sent) and the app is
 * started again, so it starts with the session stored.
 * <pre>
 *   ScreenRig rig = ScreenRig.start(true);          // MainActivity shown, logged in
 *   Fragment screen = rig.navigate(R.id.navigation_personal_area, null);
 *   rig.await(() -> ...);                           // main looper and background work
 *   rig.stop();                                     // in @After
 * </pre>
 * What the app's graph holds is read where the app injected it: {@link #injected}, {@link #viewModel}.
 */
public class ScreenRig {

    /** The phone and car the logged-in rig logs in with. */
    public static final String PHONE = "0501234567";
    public static final String CAR = "1234567";

    /** The stand-in server. */
    public final PangoServer server;
    public final Application app;
    /** The app's settings and account manager, as its graph holds them (once BootActivity, MainActivity showed). */
    public SharedPrefManager prefs;
    public AccountManager accountManager;
    public MainActivity activity;
    private Intent mainIntent;
    private ActivityController<BootActivity> boot;
    private ActivityController<MainActivity> main;

    private ScreenRig() throws Exception {
        server = PangoServer.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SharedPrefUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharedPrefManager.KEY_BASE_URL, server.baseUrl()).commit();
    }

    /** Starts the app from BootActivity and follows it to MainActivity. */
    public static ScreenRig start(boolean loggedIn) throws Exception {
        ScreenRig rig = booted(loggedIn);
        rig.openMain();
        return rig;
    }

    /** Starts the app from BootActivity up to the splash's decision; openMain then shows MainActivity. */
    public static ScreenRig booted(boolean loggedIn) throws Exception {
        ScreenRig rig = new ScreenRig();
        rig.boot();
        if (loggedIn) {
            rig.openMain();
            rig.logIn(PHONE, CAR);
            rig.close();
            rig.newProcess();
            rig.boot();
        }
        return rig;
    }

    /** The launcher started as the device starts it; waits for the splash to open MainActivity. */
    private void boot() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BootActivity.class.getName(), launch.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities(); // what the app started before this start
        boot = Robolectric.buildActivity(BootActivity.class, launch).setup();
        prefs = injected(boot.get(), SharedPrefManager.class);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(boot.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent() == null ? next[0].toString()
                : next[0].getComponent().getClassName());
        mainIntent = next[0];
    }

    /** Shows MainActivity as the splash opened it. */
    public MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        activity = main.get();
        accountManager = injected(AccountManager.class);
        idle();
        return activity;
    }

    /** Logs in on the login screen, as the user does: phone and car, then the SMS code the server sent. */
    public void logIn(String phone, String car) throws InterruptedException {
        assertEquals(R.id.loginScreen, destination());
        ((PEditTextWithCloseView) shown().requireView().findViewById(R.id.login_et_phone_number)).setText(phone);
        ((PEditTextWithCloseView) shown().requireView().findViewById(R.id.login_et_car)).setText(car);
        shown().requireView().findViewById(R.id.btn_login).performClick();
        await(() -> destination() == R.id.codeFragment);
        ((EditText) shown().requireView().findViewById(R.id.code_et_sms)).setText(server.lastSmsCode(phone));
        shown().requireView().findViewById(R.id.code_btn_submit).performClick();
        await(() -> destination() == R.id.navigation_parking);
    }

    /**
     * Plays the user on the card page the card registration screen loaded: the page's form sent to the server with
     * the card, and the page's next address (its refresh) handed to the screen's web client, as the page would go on to it.
     */
    public void giveCard(String number) throws Exception {
        giveCard(shown().requireView().findViewById(R.id.registration_cc_webview), number);
    }

    /** The same on another screen's card page (the card update dialog's). */
    public void giveCard(WebView page, String number) throws Exception {
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        HttpURLConnection post = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("cardNumber=" + number + "&expiry=12%2F99&personalId=123456782").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = post.getInputStream()) {
            in.transferTo(answer);
        }
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(answer.toString(StandardCharsets.UTF_8.name()));
        assertTrue("the page went on nowhere", next.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next.group(1));
    }

    /** Opens the side menu and taps its item of that universal link name, as the user does; its screen opens as the menu closes. */
    public void tapMenu(String universalLinkName) throws InterruptedException {
        android.widget.ListView menu = activity.findViewById(R.id.drawer_list);
        await(() -> menu.getAdapter().getCount() > 0);
        activity.refreshMenu();
        settle();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (universalLinkName.equals(((com.talberel.pangoandroid.entities.IDrawerItem) menu.getAdapter().getItem(i))
                    .getAppLink().getUniversalLinkName())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        settle();
    }

    /** The user leaves the app and starts it again in a new process (see newProcess). */
    public MainActivity restart() throws InterruptedException {
        close();
        newProcess();
        boot();
        return openMain();
    }

    /** The user leaves the app (home) and comes back to it: MainActivity stops and starts again (restart() starts it). */
    public void leaveAndReturn() {
        main.pause().stop().restart().resume();
        idle();
    }

    /**
     * The app's process starts again: App builds its Dagger graph anew (its onCreate), over the same settings,
     * database and files; what is injected from then on comes from the new graph.
     */
    public void newProcess() {
        ((App) app).onCreate();
    }

    /** WorkManager's test instance with the app's own configuration (its worker factory); work runs at once. */
    public static void testWorkManager() {
        App app = (App) RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setWorkerFactory(app.getWorkManagerConfiguration().getWorkerFactory())
                .setExecutor(new SynchronousExecutor())
                .build());
    }

    /** What the app's graph injected into MainActivity (or, before it shows, BootActivity) as that type. */
    public <T> T injected(Class<T> type) {
        return injected(activity != null ? activity : boot.get(), type);
    }

    /** The view model of that class that the screens of MainActivity share, made by the app's factory. */
    public <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(activity, injected(ViewModelProvider.Factory.class)).get(type);
    }

    private static <T> T injected(Activity into, Class<T> type) {
        try {
            for (Class<?> c = into.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class) && type.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        return type.cast(field.get(into));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError(type.getName() + " is not injected into " + into.getClass().getName());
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

    /** The screen the main navigation host shows (in the activity as rebuilt, after a recreate). */
    public Fragment shown() {
        idle();
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The screen on top of the main graph: the last dialog destination shown, else the screen. */
    public Fragment top() {
        List<Fragment> shown = shown().getParentFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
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
        close();
        server.stop();
    }

    private void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (boot != null) {
            boot.pause().stop().destroy();
        }
        main = null;
        boot = null;
        activity = null;
        idle();
    }

    private NavHostFragment host() {
        assertNotNull("MainActivity is not showing", activity);
        return (NavHostFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
    }
}
