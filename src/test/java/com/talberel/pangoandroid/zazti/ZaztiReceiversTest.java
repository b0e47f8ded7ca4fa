package com.talberel.pangoandroid.zazti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;

import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.ZaztiData;
import com.talberel.pangoandroid.enums.ZaztiState;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.services.ZaztiService;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver;
import com.talberel.pangoandroid.zazti.sensors.ZaztiLocationSensorLogic;
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The app's manifest receivers of automatic parking, each reached as the system (or Play services) reaches it, in the running app logged in. */
@RunWith(RobolectricTestRunner.class)
public class ZaztiReceiversTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        ScreenRig.testWorkManager();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The next start of that service, passing over the starts of other services (the bundled SDKs start theirs). */
    private Intent nextStartedService(Class<?> service) {
        for (Intent started; (started = shadowOf(rig.app).getNextStartedService()) != null; ) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void bootRestartsTheDetectionWhileZaztiIsOn() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(rig.app, BootCompletedReceiver.class));
        assertNull(nextStartedService(ZaztiService.class));

        rig.prefs.setZaztiData(new ZaztiData(ZaztiState.FULL_SET, true, false, 0L, 3_600_000L));
        rig.prefs.setZaztiActive(true);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(rig.app, BootCompletedReceiver.class));
        Intent started = nextStartedService(ZaztiService.class);
        assertEquals(ZaztiService.Actions.ACTION_START_ZAZTI_WHEN_POSSIBLE, started.getAction());
    }

    @Test
    public void powerSaveToggleKeepsTheIdleModeUnlessItIsLocked() {
        PowerManager powerManager = (PowerManager) rig.app.getSystemService(Context.POWER_SERVICE);
        shadowOf(powerManager).setIsDeviceIdleMode(true);
        send(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED).setClass(rig.app, PowerModeToggleReceiver.class));
        assertTrue(rig.prefs.getIdleMode());

        rig.prefs.setIdleModeLocked(true);
        shadowOf(powerManager).setIsDeviceIdleMode(false);
        send(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED).setClass(rig.app, PowerModeToggleReceiver.class));
        assertTrue(rig.prefs.getIdleMode());
    }

    @Test
    public void dozeIdleModeChangeIsStored() {
        PowerManager powerManager = (PowerManager) rig.app.getSystemService(Context.POWER_SERVICE);
        shadowOf(powerManager).setIsDeviceIdleMode(true);
        send(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        assertTrue(rig.prefs.getIdleMode());
    }

    @Test
    public void leavingTheCarsGeofenceEnablesTheActivityRecognition() {
        send(geofenceTransition(Geofence.GEOFENCE_TRANSITION_ENTER));
        assertNull(nextStartedService(ZaztiService.class));

        send(geofenceTransition(Geofence.GEOFENCE_TRANSITION_EXIT));
        Intent started = nextStartedService(ZaztiService.class);
        assertEquals(ZaztiService.Actions.ACTION_ENABLE_SENSOR, started.getAction());
        assertSame(ZaztiSensor.ActivityRecognition.INSTANCE, started.getParcelableExtra(ZaztiService.Extras.EXTRA_ZAZTI_SENSOR));
        assertTrue(started.getBooleanExtra(ZaztiService.Extras.EXTRA_SHOULD_ENABLED_SENSOR, false));
    }

    @Test
    public void carBluetoothDisconnectRemindsToStartAParking() throws Exception {
        BluetoothDevice car = rig.app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter()
                .getRemoteDevice("00:11:22:33:AA:BB");
        // The car the user chose, as the settings keep it.
        rig.prefs.setChosenBluetoothDevices(Collections.singleton(
                new Gson().fromJson("{\"mAddress\":\"00:11:22:33:AA:BB\",\"mName\":\"My car\"}", PBluetoothDevice.class)));
        // iParked on, every day (its settings' schedule).
        rig.prefs.setIParkedSchedule(com.talberel.pangoandroid.entities.IParkedScheduleState.ALL_WEEK.name());

        send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).setClass(rig.app, BluetoothStateChangeReceiver.class)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, car));

        NotificationManager notifications = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        rig.await(() -> shadowOf(notifications).getNotification(PangoNotificationManager.REMINDER_NOTIFICATION_ID) != null);
    }

    /** A transition of the parked car's geofence as Play services delivers it. */
    private Intent geofenceTransition(int transition) {
        Location where = new Location("fused");
        where.setLatitude(32.0853);
        where.setLongitude(34.7818);
        Geofence geofence = new Geofence.Builder().setRequestId(ZaztiLocationSensorLogic.GEOFENCE_ID)
                .setCircularRegion(32.0850, 34.7810, 100).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        return new Intent(rig.app, GeoFenceTransitionsReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", where);
    }

    private void send(Intent intent) {
        rig.app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
