package com.fenronor.spotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyCarLocationTest {

    private static Intent parkingUpdate(double lat, double lng) {
        return new Intent("fenronor.pd.service.intent.PARKING_UPDATE")
                .putExtra("Lat", lat).putExtra("Long", lng).putExtra("Duration", 600L);
    }

    @Test
    public void theParkedCarIsShownWhereTheServiceSaysAndHiddenOnDeparture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeMap fake = new FakeMap(MainFragmentLayerTest.CENTER, 15.5f);
        new MyCarLocation(activity, fake.map);
        FakeMap.Mark car = fake.markers.get(0);
        assertFalse(car.visible);

        activity.sendBroadcast(parkingUpdate(32.0731, 34.7922));
        ShadowLooper.idleMainLooper();
        assertTrue(car.visible);
        assertEquals(new LatLng(32.0731, 34.7922), car.position);
        assertTrue(car.infoShown);

        activity.sendBroadcast(new Intent("fenronor.pd.service.intent.DEPART_EVENT"));
        ShadowLooper.idleMainLooper();
        assertFalse(car.visible);
    }

    @Test
    public void anUnknownCarLocationKeepsTheCarHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeMap fake = new FakeMap(MainFragmentLayerTest.CENTER, 15.5f);
        new MyCarLocation(activity, fake.map);
        activity.sendBroadcast(parkingUpdate(32.0731, 34.7922));
        activity.sendBroadcast(parkingUpdate(-1000, -1000));
        ShadowLooper.idleMainLooper();
        assertFalse(fake.markers.get(0).visible);
    }
}
