package com.talberel.pangoandroid.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talberel.pangoandroid.ScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The police location service of the running app, logged in, sends the driver's location, one report per interval, until the enforcement ends. */
@RunWith(RobolectricTestRunner.class)
public class PoliceLocationServiceTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0853);
        here.setLongitude(34.7818);
        LocationManager locations = (LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void locationIsSentWhileTheEnforcementIsActive() throws Exception {
        Intent start = new Intent(rig.app, PoliceLocationService.class).setAction(PoliceLocationService.ACTION_START);
        assertNotNull(rig.app.getPackageManager().resolveService(start, 0));
        PoliceLocationService service = Robolectric.buildService(PoliceLocationService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        rig.await(() -> rig.server.policeLocations().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rig.await(() -> rig.server.policeLocations().size() == 2);
        assertArrayEquals(new double[]{32.0853, 34.7818}, rig.server.policeLocations().get(1), 1e-6);
        assertFalse(shadowOf(service).isStoppedBySelf());

        rig.server.endPoliceEnforcement();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rig.await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(rig.server.policeLocations().size() >= 3);
    }
}
