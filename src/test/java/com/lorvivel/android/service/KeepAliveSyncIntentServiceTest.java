package com.lorvivel.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.core.data.foreground.ForegroundService;
import com.lorvivel.wtf.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveSyncIntentServiceTest {

    private static void running(Application app, Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        Intent check = new Intent(app, KeepAliveSyncIntentService.class);
        Robolectric.buildIntentService(KeepAliveSyncIntentService.class, check).create().get().onHandleIntent(check);
    }

    @Test
    public void keepAliveRestartsWhatShouldRunAndCleansUpWithoutASession() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LorvivelTestSupport.localSession(app);

        running(app, CommandService.class);
        List<String> restarted = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            restarted.add(started.getComponent().getShortClassName() + " " + started.getAction());
        }
        assertTrue(restarted.toString(), restarted.contains("com.lorvivel.core.data.foreground.ForegroundService null"));
        assertTrue(restarted.toString(), restarted.contains("com.lorvivel.core.data.foreground.ForegroundService com.lorvivel.LOG_ALL_DEVICE_STATES"));
        assertEquals(restarted.toString(), 3, restarted.size());

        // only the keep-alive itself runs and the user left: the cleaner stops the data service
        SettingsManager.getInstance(app).prefs.edit().putBoolean("KEY_SDK_ACTIVE", false).commit();
        running(app, KeepAliveSyncIntentService.class);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
