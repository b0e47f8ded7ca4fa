package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.CitySelectionDialog;
import com.talberel.pangoandroid.dialogs.ParkingEndedDialog;
import com.talberel.pangoandroid.dialogs.ParkingZonesDialog;
import com.talberel.pangoandroid.dialogs.PermissionsReminderDialog;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.vm.ParkingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main parking screen, where the logged-in app starts: the user's car and zone, a parking started and ended by
 * its button, the zone asked for where a city has several, a zone's message, no parking city near, business or
 * private, a parking going on across a restart and ended there, the automatic-parking icon, and the permissions reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingScreenTest {

    private ScreenRig rig;
    private ParkingVM vm;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        assertEquals(R.id.navigation_parking, rig.destination());
        assertTrue(rig.shown() instanceof ParkingFragment);
        vm = rig.viewModel(ParkingVM.class);
        rig.await(() -> vm.getCurrentCar() != null);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The device places the user near that point; the screen looks up the places around it. */
    private void standAt(double[] latLng) throws InterruptedException {
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latLng[0] + 0.001);
        fix.setLongitude(latLng[1] - 0.001);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        List<Boolean> updates = new ArrayList<>();
        Observer<Boolean> observer = updates::add;
        vm.getZoneUpdate().observeForever(observer);
        int before = updates.size();
        vm.onGotLocation(fix);
        rig.await(() -> updates.size() > before);
        vm.getZoneUpdate().removeObserver(observer);
    }

    private boolean parking() {
        return vm.isParking() && Boolean.TRUE.equals(vm.getParkingState().getValue());
    }

    private void tapParkingButton() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        rig.shown().requireView().findViewById(R.id.frameLayout_parking_button).performClick();
        rig.idle();
    }

    /** The dialog the parking screen shows under that tag. */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) rig.shown().getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theCarAndZoneShowAndTheButtonStartsAndEndsAParkingWithItsCost() throws Exception {
        double[] center = rig.server.cityCenter(2);
        standAt(center); // Old City, 6.00 an hour, the city's one zone
        View view = rig.shown().requireView();
        rig.await(() -> "Old City".equals(text(view, R.id.textView_zone_number)));
        assertEquals(vm.getCurrentCar().getNumberFormatted(), text(view, R.id.carNumberTextView));

        tapParkingButton();
        rig.await(this::parking);
        assertEquals(2, vm.getCurrentCar().getActiveParkingCityId());
        assertEquals(View.VISIBLE, rig.shown().requireView().findViewById(R.id.tv_end_parking_timer).getVisibility());
        // the server got the car's place as the device gave it
        assertArrayEquals(new double[]{center[0] + 0.001, center[1] - 0.001},
                rig.server.parkingPlaceOf(vm.getCurrentCar().getNumber()), 1e-6);

        rig.server.advanceMinutes(30);
        tapParkingButton();
        rig.await(() -> !vm.isParking() && dialog(ParkingEndedDialog.TAG) != null);
        View summary = dialog(ParkingEndedDialog.TAG).requireView();
        assertEquals("00:30:00", text(summary, R.id.parking_ended_time_value));
        assertEquals("City 2", text(summary, R.id.parking_ended_city_value));
        assertTrue(text(summary, R.id.parking_ended_cost_value).contains("3.00"));
    }

    @Test
    public void aCityOfSeveralZonesAsksForTheZoneAndParksInTheOneChosen() throws Exception {
        standAt(rig.server.cityCenter(1)); // Center and Port
        assertNull(vm.getSelectedZone());
        tapParkingButton();
        // the start waits for the zone
        rig.await(() -> dialog(ParkingZonesDialog.TAG) != null);
        assertFalse(vm.isParking());
        ListView list = dialog(ParkingZonesDialog.TAG).requireView().findViewById(R.id.lv_parking_list);
        assertEquals(2, list.getAdapter().getCount());
        int port = "Port".equals(list.getAdapter().getItem(0)) ? 0 : 1;

        list.performItemClick(list.getAdapter().getView(port, null, list), port, port);
        rig.await(this::parking);
        assertEquals("Port", vm.getSelectedZone().getName());
        assertEquals(1, vm.getCurrentCar().getActiveParkingCityId());
    }

    @Test
    public void aZoneMessageDeclinedSendsNothingAndApprovedParks() throws Exception {
        standAt(rig.server.cityCenter(2));
        ParkingZone zone = new Gson().fromJson("{\"id\":1,\"cityId\":2,\"name\":\"Old City\",\"messageTitle\":\"Residents only\","
                + "\"messageDescription\":\"For residents\"}", ParkingZone.class);
        vm.onZoneSelected(zone);
        tapParkingButton();
        assertEquals(R.id.zoneChooseDialog, rig.destination());
        assertEquals("Residents only", text(rig.top().requireView(), R.id.tv_zone_title));
        rig.top().requireView().findViewById(R.id.tv_zone_back).performClick();
        rig.idle();
        assertNull(vm.getSelectedZone());
        assertFalse(vm.isParking());

        vm.onZoneSelected(zone);
        tapParkingButton();
        rig.top().requireView().findViewById(R.id.tv_zone_button).performClick();
        rig.await(this::parking);
        assertEquals(2, vm.getCurrentCar().getActiveParkingCityId());
        assertEquals(R.id.navigation_parking, rig.destination());
    }

    @Test
    public void noParkingCityNearAsksForTheCityAndSendsNothing() throws Exception {
        standAt(new double[]{29.5577, 34.9519});
        assertNull(vm.getSelectedCity());
        tapParkingButton();
        rig.await(() -> dialog(CitySelectionDialog.TAG) != null);
        assertFalse(vm.isParking());
        assertEquals(0, vm.getCurrentCar().getActiveParkingCityId());
    }

    @Test
    public void businessIsChosenForACarThatParksBothWays() throws Exception {
        vm.getCurrentCar().setServerBusinessPrivateOption(Car.BusinessPrivateOptions.BOTH);
        rig.navigate(R.id.action_global_business_private_selection, null); // as the screen's label opens it
        assertTrue(vm.getBusinessPrivateData().getBottom().isOptionChecked()); // private until chosen

        rig.top().requireView().findViewById(R.id.view_layer_business_private_selection_top).performClick();
        rig.idle();
        assertTrue(vm.getBusinessPrivateData().getTop().isOptionChecked());
        assertEquals(Car.BusinessPrivateOptions.BOTH, vm.getBusinessPrivateLabel().getValue().second);
        assertEquals(R.id.navigation_parking, rig.destination());
    }

    @Test
    public void aParkingGoesOnAcrossARestartAndEndsThereWithItsCity() throws Exception {
        standAt(rig.server.cityCenter(2));
        tapParkingButton();
        rig.await(this::parking);

        rig.restart(); // the places around the user are not known again yet
        ParkingVM restarted = rig.viewModel(ParkingVM.class);
        rig.await(() -> restarted.getCurrentCar() != null && restarted.isParking());
        assertEquals(2, restarted.getCurrentCar().getActiveParkingCityId());
        rig.await(() -> restarted.getCityById(2) != null); // the ended parking's dialog names its city
        tapParkingButton();
        rig.await(() -> !restarted.isParking() && dialog(ParkingEndedDialog.TAG) != null);
        assertEquals("City 2", text(dialog(ParkingEndedDialog.TAG).requireView(), R.id.parking_ended_city_value));
    }

    @Test
    public void theAutomaticParkingIconOfAFreshScreenOpensTheAutomaticParkingDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the icon's double-tap guard
        rig.shown().requireView().findViewById(R.id.bluetoothIcon).performClick();
        rig.idle();
        assertEquals(R.id.zaztiDialog, rig.destination());
    }

    @Test
    public void theReminderOfMissingPermissionsOpensTheAppsSettings() throws Exception {
        Fragment screen = rig.shown();
        PermissionsReminderDialog.newInstance("Permissions", "Allow location", "Settings", "Later", "Never", null)
                .show(screen.getChildFragmentManager(), "dialog_permissions_reminder");
        rig.idle();
        View reminder = ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("dialog_permissions_reminder")).requireView();
        reminder.findViewById(R.id.tv_permissions_reminder_positive).performClick();
        rig.idle();
        Intent started = null;
        for (Intent next; (next = shadowOf(rig.activity).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
                started = next;
            }
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + rig.app.getPackageName(), started.getDataString());
    }
}
