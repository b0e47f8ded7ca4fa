package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.vm.ParkingVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The car wash link of the running app: the account's car wash status leads to its screen. */
@RunWith(RobolectricTestRunner.class)
public class CarWashLinkTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    /** No car is registered yet, so the link opens the registration, which tells why joining waits for a wash type. */
    @Test
    public void theLinkOpensTheRegistrationWhichTellsWhyJoiningWaits() throws Exception {
        rig = ScreenRig.start(true);
        ParkingVM parking = new ViewModelProvider(rig.activity).get(ParkingVM.class);
        rig.await(() -> parking.getCurrentCar() != null); // the account's cars, as the main screen loads them
        AppLink link = new AppLink();
        link.setUniversalLinkName("CarWash");
        rig.activity.navigateToAppLink(link, null);
        rig.idle();
        assertEquals(R.id.carWashRegFragment, rig.destination());
        assertTrue(rig.shown().requireArguments().getBoolean("can_register"));

        View join = rig.shown().requireView().findViewById(R.id.join_button);
        rig.await(join::isEnabled);
        join.performClick();
        rig.idle();
        assertEquals("Choose the vehicle type of a car first", ShadowToast.getTextOfLatestToast());
    }
}
