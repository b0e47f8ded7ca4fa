package com.fenronor.spotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.fenronor.spotter.features.Function;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.ServerClient;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import fenronor.spotter.com.R;
import stubs.spotter.SpotterServer;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private SpotterServer server;
    private final SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void startServer() throws Exception {
        server = new SpotterServer(0);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSockets());
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RTServer", server.hostPort()).commit();
        hyperLocal = AppConfig.loadConfiguration(app).getFeature("HyperLocal").getFunction("Server");
        hyperLocalServer = hyperLocal.getValue();
        hyperLocal.setValue(server.hostPort());
        ServerClient.setDirectionsServer(server.baseUrl());
    }

    private Function hyperLocal;
    private String hyperLocalServer;

    @After
    public void stopServer() {
        hyperLocal.setValue(hyperLocalServer);
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        server.stop();
    }

    private static Location at(double lat, double lng) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(10);
        return l;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aRouteToAClickedSpotIsDrawnAndItsTurnAnnounced() throws Exception {
        // a spot was just vacated north-west of the user
        server.addEvent("Depart", 32.0760, 34.7850, 5, "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FakeMap fake = new FakeMap(MainFragmentLayerTest.CENTER, 15.5f);
        MainFragment fragment = MainFragmentLayerTest.show(host, fake, new ArrayList<>());
        fragment.getView().findViewById(R.id.fenronor_mylocation).performClick(); // follow the user
        fragment.onLocationChanged(at(32.0700, 34.7900));

        fragment.activateLayer(MapLayers.REAL_TIME);
        String spotTitle = host.getString(R.string.spot);
        FakeMap.Mark[] spot = new FakeMap.Mark[1];
        waitFor(() -> {
            for (FakeMap.Mark m : fake.shown()) {
                if (spotTitle.equals(m.title)) spot[0] = m;
            }
            return spot[0] != null;
        });
        assertEquals(new LatLng(32.0760, 34.7850), spot[0].position);

        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // the zoom to the spots ends
        fake.click(spot[0]);
        waitFor(() -> fake.shapes.contains("addPolyline"));
        assertTrue(server.requests().toString(), server.requests().toString().contains("/maps/api/directions/json?origin=32.07,34.79"));
        assertTrue(fake.shapes.contains("addPolyline"));

        // navigating: the route goes north, then turns left (west) at the corner; near it, the turn is announced
        Field pool = MainFragment.class.getDeclaredField("sSoundPool");
        pool.setAccessible(true);
        fragment.getView().findViewById(R.id.fenronor_start).performClick();
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.drive_carefuly));
        fragment.onLocationChanged(at(32.0745, 34.7900));
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.vi_turn_left));
    }
}
