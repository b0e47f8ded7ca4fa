package com.talberel.pangoandroid.activities;

import android.content.Intent;
import android.os.Looper;

import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.pango.PangoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    private PangoServer server;

    @Before
    public void setUp() throws Exception {
        server = PangoServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        new SharedPrefManager(new SharedPrefHelper(app, new SharedPrefUtils(app), new SharedPrefUtilsOldVersion(app),
                new EncryptedSharedPrefUtils(app, gson, new PLogger())), gson, new SealedClassTypeAdapterFactory())
                .setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A fresh install: the splash reads the server's params and opens the main screen logged out. */
    @Test
    public void freshStartOpensMainScreenLoggedOut() throws Exception {
        ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(boot.get()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the splash opened nothing", next);
        assertEquals("com.talberel.pangoandroid.activities.MainActivity", next.getComponent().getClassName());
        assertFalse(MainActivityArgs.fromBundle(next.getExtras()).getIsLoggedIn());
    }
}
