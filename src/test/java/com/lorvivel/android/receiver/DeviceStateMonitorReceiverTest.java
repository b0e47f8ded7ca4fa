package com.lorvivel.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.core.data.foreground.ForegroundService;
import com.lorvivel.wtf.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateMonitorReceiverTest {

    @Test
    public void bootCompletedStartsTheCollectionAndTheForegroundServiceWithItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the host's launcher screen, which the notification opens
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "HostActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()), launcher);

        // no session: the boot is not for the SDK
        new DeviceStateMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        LorvivelTestSupport.localSession(app);
        SettingsManager settings = SettingsManager.getInstance(app);
        settings.prefs.edit().putBoolean("lorvivel_as_foreground", true).putBoolean("KEY_DATA_COLLECTION_ACTIVE", false).commit();
        new DeviceStateMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(settings.isDataCollectionActive());
        assertTrue(settings.prefs.getBoolean("collection.STEPS", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.lorvivel.START_FOREGROUND", started.getAction());

        ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
        ForegroundService service = controller.get();
        assertEquals(23, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ?", "provider.LOCATION"));
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ?", "foregroundService"));
        controller.destroy();
    }
}
