package com.talberel.pangoandroid.activities;

import static org.junit.Assert.assertEquals;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen shell, reached through the app's own start (BootActivity, splash) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        if (rig != null) {
            rig.stop();
        }
    }

    @Test
    public void freshInstallReachesTheAuthentication() throws Exception {
        rig = ScreenRig.start(false);
        assertEquals(R.id.navigation_authentication, rig.nav().getCurrentDestination().getParent().getId());
    }

    @Test
    public void storedSessionReachesTheParkingScreen() throws Exception {
        rig = ScreenRig.start(true);
        assertEquals(R.id.navigation_parking, rig.destination());
    }
}
