package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import fenronor.pd.service.util.ParkingLot;
import fenronor.pd.service.util.RTParkingSpot;
import fenronor.pd.service.util.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import stubs.parkingserver.ParkingServer;

/** The service as the app starts, queries and stops it, with the parking server stand-in behind ServerClient. */
@RunWith(RobolectricTestRunner.class)
public class MobilityServiceRequestsTest {

    private Application app;
    private ParkingServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ParkingServer.start();
        ServerClient.setPARKING_SERVER_ADDR(server.url());
        ServerClient.PARKING_LOTS_SERVER = server.lotsUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the app sends (PangoApp.startFenronorService and its stop/query twins). */
    private Intent appIntent(String action) {
        Intent intent = new Intent(action);
        intent.setClassName(app.getPackageName(), "fenronor.pd.service.MobilityService");
        return intent;
    }

    private ServiceController<MobilityService> startService(Intent intent) {
        return Robolectric.buildService(MobilityService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper until a broadcast with the action was sent, and returns it. */
    private Intent awaitBroadcast(String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(sent.getAction())) {
                    return sent;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void startedByTheAppsIntentAndStopped() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent start = appIntent("fenronor.pd.service.MobilityService");
        assertNotNull("declared in the manifest", app.getPackageManager().resolveService(start, 0));

        ServiceController<MobilityService> controller = startService(start);
        MobilityService service = controller.get();
        assertTrue(shadowOf(sensors).hasListener(service));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER)
                .contains(MobilityService.locationState.primaryProviderListener));

        controller.withIntent(appIntent("fenronor.pd.service.StopMobilityService")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(shadowOf(sensors).hasListener(service));
        assertFalse(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER)
                .contains(MobilityService.locationState.primaryProviderListener));
    }

    @Test
    public void parkingLotsOfTheBoxComeBackInTheReplyBroadcast() throws Exception {
        server.addLot(32.0700, 34.7800, "Lot A", "public", "asphalt");
        server.addLot(32.0710, 34.7810, "Lot B", "customers", null);
        server.addLot(32.2000, 34.9000, "Far lot", "public", null);
        Intent request = appIntent("fenronor.pd.service.GET_PARKING_LOTS");
        request.putExtra("lat1", 32.06);
        request.putExtra("lon1", 34.77);
        request.putExtra("lat2", 32.08);
        request.putExtra("lon2", 34.79);
        startService(request);

        ArrayList<ParkingLot> lots = awaitBroadcast("fenronor.pd.service.intent.PARKING_LOTS")
                .getParcelableArrayListExtra("Lots");
        assertEquals(2, lots.size());
        assertEquals("Lot A", lots.get(0).getName());
        assertEquals(32.07, lots.get(0).getLat(), 1e-9);
        assertEquals("asphalt", lots.get(0).getSurface());
        assertEquals("customers", lots.get(1).getAccess());
    }

    @Test
    public void walkingTimesAndRealTimeSpotsComeBack() throws Exception {
        Intent walk = appIntent("fenronor.pd.service.GET_WALKING_TIME_MATRIX");
        walk.putExtra("origins", "32.070738,34.794774|32.0744906,34.7998082");
        walk.putExtra("destination", "32.0744906,34.7998082");
        walk.putExtra("key", "KEY");
        startService(walk);
        JSONObject matrix = new JSONObject(awaitBroadcast("fenronor.pd.service.intent.WALKING_TIME_MATRIX")
                .getStringExtra("WalkingTimes"));
        double firstHours = matrix.getJSONArray("rows").getJSONObject(0).getJSONArray("elements")
                .getJSONObject(0).getDouble("walking_time");
        assertEquals(0.12, firstHours, 0.02); // about 600 m at 5 km/h
        assertEquals(0.0, matrix.getJSONArray("rows").getJSONObject(1).getJSONArray("elements")
                .getJSONObject(0).getDouble("walking_time"), 1e-9);

        server.addSpot(32.0794, 34.7747, 1, true);
        server.addSpot(32.0800, 34.7750, 2, false);
        server.addSpot(32.5000, 34.9000, 1, true);
        Intent spots = appIntent("fenronor.pd.service.GET_PARKING_SPOTS");
        spots.putExtra("lat", 32.079406);
        spots.putExtra("lon", 34.77474);
        spots.putExtra("APIKEY", "KEY");
        spots.putExtra("lastIndex", "1");
        startService(spots);
        List<RTParkingSpot> found = awaitBroadcast("fenronor.pd.service.intent.RT_PARKING_SPOTS")
                .getParcelableArrayListExtra("Spots");
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).getIndex());
        assertFalse(found.get(0).isParkingAllowed());
    }

    @Test
    public void aRequestMadeOfflineIsServedWhenTheConnectionReturns() throws Exception {
        server.addLot(32.0700, 34.7800, "Lot A", null, null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent request = appIntent("fenronor.pd.service.GET_PARKING_LOTS");
        request.putExtra("lat1", 32.06);
        request.putExtra("lon1", 34.77);
        request.putExtra("lat2", 32.08);
        request.putExtra("lon2", 34.79);
        startService(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ArrayList<ParkingLot> lots = awaitBroadcast("fenronor.pd.service.intent.PARKING_LOTS")
                .getParcelableArrayListExtra("Lots");
        assertEquals(1, lots.size());
    }
}
