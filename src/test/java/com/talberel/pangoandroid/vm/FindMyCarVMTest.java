package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Find my car, by the running app's view model: without the location permission the screen asks for it; with it
 * the account's cars are read from the stand-in server and the location shown is the device's last known one; with
 * the location off the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMyCarVMTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void theCarIsShownWhereTheDeviceLastWas() throws Exception {
        Application app = rig.app;
        FindMyCarVM vm = rig.viewModel(FindMyCarVM.class);
        vm.init();
        assertEquals(Boolean.TRUE, vm.getPreDialogNeeded().getValue());
        assertNull(vm.getCarLocation().getValue());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(32.0853);
        last.setLongitude(34.7818);
        shadowOf(system).simulateLocation(last);
        // the screen opened again (its view model is made then, knowing where the device last was)
        rig.restart();
        FindMyCarVM again = rig.viewModel(FindMyCarVM.class);
        again.init();
        rig.await(() -> again.getCarLocation().getValue() != null || again.getAcquireLocationDenied().getValue() != null);
        assertNull(again.getAcquireLocationDenied().getValue());
        assertEquals(32.0853, again.getCarLocation().getValue().getLatitude(), 1e-9);
        assertEquals(34.7818, again.getCarLocation().getValue().getLongitude(), 1e-9);

        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        again.refreshCarLocation();
        assertEquals(Boolean.TRUE, again.getAcquireLocationDenied().getValue());
    }

    @Test
    public void theAskButtonAsksForTheLocationAgainOnceItWasDenied() throws Exception {
        Fragment screen = rig.navigate(R.id.findMyCarFragment, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(rig.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        rig.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        rig.idle();

        screen.requireView().findViewById(R.id.ftmc_ask_button).performClick();
        rig.idle();
        assertNotNull(screen.getChildFragmentManager().findFragmentByTag(PSimpleDialog.TAG));
    }
}
