package com.fenronor.spotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fenronor.spotter.com.R;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentLayerTest {

    static final LatLng CENTER = new LatLng(32.0700, 34.7900);

    /** The map screen as a host embeds it (ParkingFinderFragment's call), with the map handed in. */
    static MainFragment show(FragmentActivity activity, FakeMap fake, List<Boolean> ready) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("LastSearchTime", System.currentTimeMillis()).commit();
        MainFragment fragment = MainFragment.newInstance("test", 15f, ready::add, CENTER, null, null, 30,
                () -> { }, address -> { }, () -> { }, () -> { }, () -> { });
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "fenronorFragment").commitNow();
        fragment.onMapReady(fake.map);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void layerFedByItsHandlerShowsItemsAndReportsTheClickedOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FakeMap fake = new FakeMap(CENTER, 15.5f);
        List<Boolean> ready = new ArrayList<>();
        MainFragment fragment = show(activity, fake, ready);
        // ready once the map is there (Play services' location client then fails here: no Play services)
        assertEquals(Boolean.TRUE, ready.get(0));

        List<Integer> clicked = new ArrayList<>();
        List<Integer> radii = new ArrayList<>();
        LatLng lotAt = new LatLng(32.0710, 34.7910);
        fragment.addNewLayer(7, (id, center, radius, f) -> {
            radii.add(radius);
            LayerItem item = new LayerItem(41, lotAt);
            item.setTitle("Lot");
            item.setUnSelectedIconResource(fenronor.spotter.com.R.drawable.fenronor_park);
            item.setSelectedIconResource(fenronor.spotter.com.R.drawable.parkinglot_pin_selected);
            item.setClickEventHandler(clicked::add);
            f.updateItems(id, Collections.singletonList(item));
        }, 1f, 0.5f, 0.5f);
        fragment.activateLayer(7);

        assertEquals(1, radii.size());
        FakeMap.Mark mark = null;
        for (FakeMap.Mark m : fake.shown()) {
            if (lotAt.equals(m.position)) mark = m;
        }
        assertEquals("Lot", mark.title);
        assertTrue(fake.click(mark));
        assertEquals(Collections.singletonList(41), clicked);
    }

    /** Without a network the screen asks for it; back from the network settings with it on, the map starts. */
    @Test
    public void theMapStartsOnceTheNetworkIsTurnedOnInItsSettings() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MainFragment fragment = MainFragment.newInstance("test", 15f, ready -> { }, CENTER, null, null, 30,
                () -> { }, address -> { }, () -> { }, () -> { }, () -> { });
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "fenronorFragment").commitNow();
        ImageView settingsButton = fragment.getView().findViewById(R.id.fenronor_map_settings);
        assertNull(settingsButton.getDrawable());

        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.use_network), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        host.pause().stop();
        shadowOf(connectivity).setActiveNetworkInfo(network); // the user turns the network on
        host.restart();
        shadowOf(host.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.resume();
        ShadowLooper.idleMainLooper();

        assertNotNull(settingsButton.getDrawable());
    }

    /** The settings confirmed as they were keep the traffic layer and the sound notifications on. */
    @Test
    public void settingsConfirmedUntouchedKeepTrafficAndSoundOn() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("ShowTraffic", true).putBoolean("SpeakerOn", true).commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment fragment = show(activity, new FakeMap(CENTER, 15.5f), new ArrayList<>());

        fragment.getView().findViewById(R.id.fenronor_map_settings).performClick();
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(prefs.getBoolean("ShowTraffic", false));
        assertTrue(prefs.getBoolean("SpeakerOn", false));
    }

    /** The screen's own lots handler asks the parking service for the lots within the radius (metres) around the center. */
    @Test
    public void lotsAreAskedForWithinTheRadiusAroundTheCenter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.fetchItems(MapLayers.PARKING_LOTS, CENTER, 1000, null);

        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("fenronor.pd.service.GET_PARKING_LOTS", request.getAction());
        LatLngBounds box = new LatLngBounds(new LatLng(request.getDoubleExtra("lat1", 0), request.getDoubleExtra("lon1", 0)),
                new LatLng(request.getDoubleExtra("lat2", 0), request.getDoubleExtra("lon2", 0)));
        assertTrue(box.contains(new LatLng(CENTER.latitude + 0.0072, CENTER.longitude))); // 800 m north
        assertFalse(box.contains(new LatLng(CENTER.latitude + 0.018, CENTER.longitude))); // 2 km north
        assertFalse(box.contains(new LatLng(CENTER.latitude - 2.25, CENTER.longitude))); // 250 km south
    }
}
