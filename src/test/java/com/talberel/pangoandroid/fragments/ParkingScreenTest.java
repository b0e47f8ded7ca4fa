package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.ParkingEndedDialog;
import com.talberel.pangoandroid.dialogs.PermissionsReminderDialog;
import com.talberel.pangoandroid.vm.ParkingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The main parking screen, where the logged-in app starts: the user's car and zone, a parking started and ended by its button, the permissions reminder. */
@RunWith(RobolectricTestRunner.class)
public class ParkingScreenTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tapParkingButton() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        rig.shown().requireView().findViewById(R.id.frameLayout_parking_button).performClick();
    }

    @Test
    public void theCarAndZoneShowAndTheButtonStartsAndEndsAParkingWithItsCost() throws Exception {
        assertEquals(R.id.navigation_parking, rig.destination());
        assertTrue(rig.shown() instanceof ParkingFragment);
        ParkingVM vm = new ViewModelProvider(rig.activity).get(ParkingVM.class);
        rig.await(() -> vm.getCurrentCar() != null);

        // the device places the user in Old City (6.00 an hour)
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        double[] center = rig.repo.server.cityCenter(2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(center[0] + 0.001);
        fix.setLongitude(center[1] - 0.001);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        vm.onGotLocation(fix);
        View view = rig.shown().requireView();
        rig.await(() -> "Old City".equals(text(view, R.id.textView_zone_number)));
        assertEquals(vm.getCurrentCar().getNumberFormatted(), text(view, R.id.carNumberTextView));

        tapParkingButton();
        rig.await(() -> vm.isParking() && Boolean.TRUE.equals(vm.getParkingState().getValue()));
        assertEquals(View.VISIBLE, rig.shown().requireView().findViewById(R.id.tv_end_parking_timer).getVisibility());
        // the server got the car's place as the device gave it
        assertArrayEquals(new double[]{fix.getLatitude(), fix.getLongitude()},
                rig.repo.server.parkingPlaceOf(vm.getCurrentCar().getNumber()), 1e-6);

        rig.repo.server.advanceMinutes(30);
        tapParkingButton();
        Fragment screen = rig.shown();
        rig.await(() -> !vm.isParking() && screen.getChildFragmentManager().findFragmentByTag(ParkingEndedDialog.TAG) != null);
        View summary = screen.getChildFragmentManager().findFragmentByTag(ParkingEndedDialog.TAG).requireView();
        assertTrue(text(summary, R.id.parking_ended_cost_value).contains("3.00"));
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
