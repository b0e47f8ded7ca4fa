package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import fenronor.pd.internal.ScanEntry;
import fenronor.pd.internal.WifiScanRecord;
import fenronor.pd.service.history.DatabaseManager;
import fenronor.pd.service.reversegeocoding.GeoAddress;
import fenronor.pd.service.userstate.UserState;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.ServerClient;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import stubs.parkingserver.ParkingServer;

/** Detection from location and accelerometer input, the history it writes and the home/office it learns. */
@RunWith(RobolectricTestRunner.class)
public class MobilityServiceDetectionTest {

    private Application app;
    private LocationManager locations;
    private SensorManager sensors;
    private Sensor accelerometer;
    private MobilityService service;
    private ParkingServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        ServerClient.setPARKING_SERVER_ADDR(server.url());
        app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Intent start = new Intent("fenronor.pd.service.MobilityService");
        start.setClassName(app.getPackageName(), "fenronor.pd.service.MobilityService");
        service = Robolectric.buildService(MobilityService.class, start).create().startCommand(0, 1).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the listener's 1 s interval
    }

    /** Samples whose acceleration magnitude swings by the given amount around gravity, every other sample. */
    private void accelerometer(float swing, int samples) {
        for (int i = 0; i < samples; i++) {
            float z = 9.8f + (i % 2 == 0 ? swing : -swing);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                found = sent;
            }
        }
        return found;
    }

    @Test
    public void aDriveThenAWalkParksTheCarWhereTheDriveStopped() throws Exception {
        fix(32.0600, 34.7700, 15);
        accelerometer(0.5f, 40); // the car's vibration
        fix(32.0650, 34.7750, 14);
        fix(32.0700, 34.7800, 0.5f); // the car stops here
        assertNull(lastBroadcast(MobilityService.INTENT_PARKING_EVENT));

        accelerometer(4f, 40); // steps
        Intent parked = lastBroadcast("fenronor.pd.service.intent.PARKING_EVENT");
        assertNotNull(parked);
        assertEquals(32.07, parked.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(34.78, parked.getDoubleExtra("Long", 0), 1e-9);
        assertEquals(MobilityService.STATE_PARKED, MobilityService.getAlgorithmState());
        for (int i = 0; i < 200 && server.updates().isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals("the parking goes to the server as an update", 1, server.updates().size());

        Intent update = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");
        service.onStartCommand(update, 0, 2);
        assertEquals(32.07, lastBroadcast("fenronor.pd.service.intent.PARKING_UPDATE").getDoubleExtra("Lat", 0), 1e-9);

        fix(32.0710, 34.7810, 12); // driving off
        assertEquals(34.78, lastBroadcast("fenronor.pd.service.intent.DEPART_EVENT").getDoubleExtra("Long", 0), 1e-9);
    }

    @Test
    public void stepsWithoutADriveParkNothing() {
        fix(32.0700, 34.7800, 0.5f);
        accelerometer(4f, 40);
        assertNull(lastBroadcast(MobilityService.INTENT_PARKING_EVENT));
        service.onStartCommand(new Intent("fenronor.pd.service.GET_PARKING_UPDATE"), 0, 2);
        assertEquals(-1000, lastBroadcast(MobilityService.INTENT_PARKING_UPDATE).getDoubleExtra("Lat", 0), 0);
    }

    @Test
    public void locationWifiScanAndUserStateAreWrittenToTheHistoryAndReadBack() {
        fix(32.0600, 34.7700, 15); // a fix, and the start of a drive (a user state)
        service.saveWifiScanToHistory(Collections.singletonList(new WifiScanRecord("home", "00:11:22:33:44:55", -40)), "k1");
        // a day later the scans move to the history table that is read back
        MobilityService.setLastTimeWifiHistoryTableWasSwapped(System.currentTimeMillis() - 2 * 86400000L);
        service.saveWifiScanToHistory(Collections.singletonList(new WifiScanRecord("cafe", "66:77:88:99:aa:bb", -70)), "k2");

        DatabaseManager history = service.getDatabaseManager();
        List<Location> fixes = history.getLocationsHistory(10);
        assertEquals(1, fixes.size());
        assertEquals(32.06, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(15, fixes.get(0).getSpeed(), 1e-6);
        List<String> scans = history.getWifiHistory(10);
        assertEquals(1, scans.size());
        assertTrue(scans.get(0).contains("00:11:22:33:44:55"));
        List<UserState> states = history.getUserStateHistory(10);
        assertEquals(1, states.size());
        assertTrue(states.get(0).getData().has("Driving"));
    }

    @Test
    public void aFixIsNoDistanceFromItsOwnSpot() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.21);
        here.setLongitude(34.78);
        assertEquals(0.0, MainAlgorithm.getAbsDistance(here, new Point(32.21, 34.78)), 1e-6);
    }

    @Test
    public void anAddressWithItsLocationCanBeSerialized() throws Exception {
        GeoAddress address = new GeoAddress("Israel", "Center", "Tel Aviv", null, "Dizengoff", "50", "6433222",
                null, "IL", null, null, "Dizengoff 50", null, null, new Location(LocationManager.GPS_PROVIDER));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(address);
    }

    private long at(int hour) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        return time.getTimeInMillis();
    }

    @Test
    public void homeAndOfficeAreLearnedFromTheStationsSeenTogether() {
        List<ScanEntry> finger = Collections.singletonList(new ScanEntry("homea", -40));
        for (int night = 0; night < 3; night++) {
            service.onStationaryNetwork(at(2 + night), "", new ArrayList<>(Arrays.asList("homea", "homeb")), finger, "", 2, "");
        }
        service.onStationaryNetwork(at(13), "", new ArrayList<>(Arrays.asList("worka", "workb", "workc")), finger, "", 2, "");
        service.onStationaryNetwork(at(14), "", new ArrayList<>(Arrays.asList("workc", "workd")), finger, "", 2, "");

        assertTrue(service.getHome().getStations().containsAll(Arrays.asList("homea", "homeb")));
        assertTrue(service.getOffice().getStations().containsAll(Arrays.asList("worka", "workd")));
    }
}
