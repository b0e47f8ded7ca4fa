package org.fenberex.dialmyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.robolectric.RuntimeEnvironment;

import stubs.dialmyapp.DmaServer;

/** Starts the library against the server stand-in. */
public final class DmaTestSupport {
    private DmaTestSupport() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A company with one phone whose outgoing menu is app-root + "menu.html". */
    public static JSONObject company(String name, String phone, String appRoot) throws Exception {
        return new JSONObject().put("profile", name).put("app-root", appRoot).put("outgoing", "menu.html")
                .put("phones", new JSONArray().put(new JSONObject().put("phone", phone)));
    }

    public static BaseApplication start(DmaServer server) {
        RestClientConfiguration.setAPIServerHost(context(), server.host());
        // not a first launch: that one searches the device's storage for profiles to import
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(Subsystem.FIRST_LAUNCH, false).commit();
        BaseApplication app = DMAController.start(context());
        executors.add(app.getSharedExecutor().getExecutor());
        return app;
    }

    /** The executors of the libraries started by this test. */
    private static final List<ExecutorService> executors = new ArrayList<>();

    /**
     * Stops the library started by this test: its delayed work (the push check runs 10 s after start) would otherwise
     * run in a later test with this test's context, and Play services would cache what it read there. A task still
     * running is waited for: once the library is destroyed, it would start the library anew for this test's context,
     * which would then act in the next test (its contacts observer, its requests to this stopped server).
     */
    public static void stop(DmaServer server) {
        for (ExecutorService executor : executors)
            executor.shutdownNow();
        try {
            for (ExecutorService executor : executors)
                executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        executors.clear();
        InjectingRef.destroyAll(context());
        server.stop();
    }

    /** Starts the library with the server's companies in its profile store. */
    public static BaseApplication startWithCompany(DmaServer server, String... names) {
        BaseApplication app = start(server);
        ITypedCallback.Await<String> updated = new ITypedCallback.Await<>();
        app.get(CompanyProfileManager.class).update(updated, false, names);
        updated.await(10000L);
        return app;
    }

    /** Dials the number and gives the activity that the library started, or null. */
    public static Intent dial(String number) throws Exception {
        return dial(number, 10000);
    }

    /** Dials a number that the library should let pass: gives what it started within 2 s, or null. */
    public static Intent dialPassing(String number) throws Exception {
        return dial(number, 2000);
    }

    private static Intent dial(String number, long millis) throws Exception {
        shadowOf(context()).clearNextStartedActivities();
        context().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        final Intent[] started = new Intent[1];
        return await(millis, () -> (started[0] = shadowOf(context()).getNextStartedActivity()) != null) ? started[0] : null;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        if (!await(10000, condition))
            throw new AssertionError("timed out");
    }

    public static boolean await(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }
}
