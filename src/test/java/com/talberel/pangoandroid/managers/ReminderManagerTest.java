package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ZoneSelectionMethodEnum;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The parking reminder: a while after the app sees the user may have parked, it asks the server
 * whether the car is parked and, if not, reminds the user with a notification. With the user's
 * location it first looks up the parking places there, which the parking flow then starts from.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderManagerTest {

    private static final String PHONE = "0507654321";
    private static final String CAR = "7654321";

    private ManagersRig rig;
    private PLocationManager locationManager;
    private ParkingLocationManager parkingLocationManager;
    private ReminderManager reminderManager;

    @Before
    public void setUp() throws Exception {
        rig = new ManagersRig();
        rig.prefs.setLoginDetails(PHONE, CAR);
        rig.prefs.setUserCredentials(ManagersRig.USER, ManagersRig.PASSWORD);
        rig.prefs.setReminderState(0); // always, whatever the day and hour
        locationManager = new PLocationManager(rig.app, rig.utils, rig.logger);
        parkingLocationManager = new ParkingLocationManager(rig.utils, rig.logger, null);
        reminderManager = new ReminderManager(rig.app, rig.mainRepo, rig.prefs, locationManager, rig.accountManager,
                rig.notificationManager(), rig.networkUtils, rig.params, parkingLocationManager, rig.utils);
    }

    @After
    public void tearDown() {
        rig.server.stop();
    }

    @Test
    public void notParkedCarGetsAReminderNotification() {
        runScenario(() -> reminder() != null);

        Notification reminder = reminder();
        assertNotNull(reminder);
        assertEquals(PangoNotificationManager.CHANNEL_ID, reminder.getChannelId());
    }

    @Test
    public void parkedCarGetsNoReminder() {
        PangoAccount account = rig.logIn(new LoginManager(), PHONE, CAR);
        new SendParkingActionController(rig.api, rig.networkUtils, rig.prefs, rig.utils, rig.gson).sendParkingAction(
                ManagersRig.USER, ManagersRig.PASSWORD, ManagersRig.LANG, ParkingAction.START_PARKING, AccountType.PRIVATE,
                PHONE, account.getId(), account.getDefaultDriverId(), account.getDefaultCarId(), CAR, CAR, 2, 1, 1,
                0, 0, false, 0, false, null, false, 0, 0, null).blockingGet();

        runScenario(() -> false);

        assertNull(reminder());
    }

    @Test
    public void userLocationFindsTheParkingZoneBeforeTheReminder() {
        double[] oldCity = rig.server.cityCenter(2);
        handLocation(oldCity[0] + 0.002, oldCity[1] - 0.001);

        runScenario(() -> reminder() != null);

        assertNotNull(reminder());
        assertEquals(1, parkingLocationManager.getCities().size());
        parkingLocationManager.setDynamicLocationData();
        assertEquals(2, parkingLocationManager.getCityId());
        assertEquals("Old City", parkingLocationManager.getSelectedParkingZone().getName());
        assertEquals(ZoneSelectionMethodEnum.AUTOMATICALLY, parkingLocationManager.getZoneSelectionMethod());
        assertEquals(ParkingOpCitySource.GPS, parkingLocationManager.getCitySource());
    }

    @Test
    public void noReminderWhereThereIsNoParkingCity() {
        handLocation(29.5577, 34.9519);
        parkingLocationManager.setCities(Collections.singletonList(new City(9, "earlier", new ArrayList<>())));

        runScenario(() -> parkingLocationManager.getCities().isEmpty());

        assertEquals(0, parkingLocationManager.getCities().size());
        assertNull(reminder());
    }

    /** The device reports a fix, which the location manager hands to the one listening. */
    private void handLocation(double latitude, double longitude) {
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager platform = (LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(platform).setLocationEnabled(true);
        shadowOf(platform).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Location> received = new ArrayList<>();
        PLocationManager.IGetLocation listener = received::add;
        locationManager.startLocationUpdates(false, listener);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(platform).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        locationManager.stopLocationUpdates(listener);

        assertEquals(1, received.size());
        assertEquals(latitude, locationManager.getLastLocation().getLatitude(), 1e-9);
    }

    /** Starts the reminder, lets its grace period pass and waits for the server's answers. */
    private void runScenario(BooleanSupplier done) {
        reminderManager.startReminderScenario();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.MINUTES);
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(Duration.ofMillis(20).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private Notification reminder() {
        NotificationManager manager = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(PangoNotificationManager.REMINDER_NOTIFICATION_ID);
    }
}
