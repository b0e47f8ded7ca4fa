package com.fenronor.spotter.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.fenronor.spotter.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.spotter.SpotterServer;

@RunWith(RobolectricTestRunner.class)
public class SpotterFloatingServiceTest {

    private SpotterServer server;
    private String occupancyServer;
    private final SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void setUp() throws Exception {
        server = new SpotterServer(0);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSockets());
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RTServer", server.hostPort()).commit();
        AppConfig config = AppConfig.loadConfiguration(app);
        occupancyServer = config.getFeature("Occupancy").getFunction("Server").getValue();
        config.getFeature("Occupancy").getFunction("Server").setValue(server.baseUrl());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0700);
        here.setLongitude(34.7900);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    @After
    public void tearDown() {
        AppConfig.loadConfiguration(RuntimeEnvironment.getApplication())
                .getFeature("Occupancy").getFunction("Server").setValue(occupancyServer);
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        server.stop();
    }

    @Test
    public void theWidgetShowsTheTimeToParkAroundTheUserAndGoesAwayWhenStopped() throws Exception {
        // 12 cars left around the user and none parked in the last hour
        for (int i = 0; i < 12; i++) {
            server.addEvent("Depart", 32.0700 + i * 0.0001, 34.7900, 60, "u" + i);
        }
        ServiceController<SpotterFloatingService> controller = Robolectric.buildService(SpotterFloatingService.class,
                new Intent().putExtra("FOREGROUND", true)).create().startCommand(0, 1);
        SpotterFloatingService service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());

        String text = null;
        for (int i = 0; i < 100 && !"P 0 min".equals(text); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            text = service.getFloatingView().getText().toString();
        }
        assertEquals("P 0 min", text);

        controller.destroy();
        assertNull(service.getFloatingView());
        assertEquals(0, windows.getViews().size());
    }

    @Test
    public void timeToParkFollowsTheBalanceOfParkingsAndDepartures() {
        DataGrabber grabber = new DataGrabber("http://127.0.0.1:1/");
        assertEquals(15 * 60, grabber.timeToPark(8, 9));    // balanced and busy
        assertEquals(-1, grabber.timeToPark(2, 3));         // balanced but too few to tell
        assertEquals(15 * 60 - 90 * 4, grabber.timeToPark(1, 5));
        assertEquals(0, grabber.timeToPark(0, 10));         // many more leave than park
    }
}
