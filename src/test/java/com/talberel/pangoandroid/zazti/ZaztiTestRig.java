package com.talberel.pangoandroid.zazti;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.Gson;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.entities.ZaztiData;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.pango.PangoServer;

/**
 * The app as the manifest starts it (App and its Dagger graph), its settings pointed at the
 * stand-in server and holding a logged-in driver's phone, car and credentials.
 */
public final class ZaztiTestRig {

    public static final String PHONE = "0501234567";
    public static final String CAR = "1234567";

    public final App app = (App) RuntimeEnvironment.getApplication();
    public final PangoServer server;
    /** The settings, read and written where the app's own SharedPrefManager keeps them. */
    public final SharedPrefManager prefs;

    public ZaztiTestRig() throws IOException {
        server = PangoServer.start();
        Gson gson = new Gson();
        prefs = new SharedPrefManager(new SharedPrefHelper(app, new SharedPrefUtils(app), new SharedPrefUtilsOldVersion(app),
                new EncryptedSharedPrefUtils(app, gson, new PLogger())), gson, new SealedClassTypeAdapterFactory());
        prefs.setBaseUrl(server.baseUrl());
        prefs.setLoginDetails(PHONE, CAR);
        prefs.setUserCredentials("driver", "secret");
    }

    /** Zazti on for a parking, as the parking screens leave it. */
    public void zaztiOn(ZaztiData data) {
        prefs.setZaztiData(data);
        prefs.setZaztiActive(true);
    }

    /** WorkManager's test instance with the app's own configuration (its worker factory); work runs at once. */
    public void testWorkManager() {
        Configuration configuration = new Configuration.Builder()
                .setWorkerFactory(app.getWorkManagerConfiguration().getWorkerFactory())
                .setExecutor(new SynchronousExecutor())
                .build();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, configuration);
    }

    /** The next start of that service, passing over the starts of other services (the bundled SDKs start theirs). */
    public Intent nextStartedService(Class<?> service) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (calls to the server answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the condition did not come true");
    }
}
