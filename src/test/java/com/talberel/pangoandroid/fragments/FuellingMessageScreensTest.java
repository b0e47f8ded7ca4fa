package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fuelling's message screens: a blocked SMS code, a fuelling link that is not valid, a user not joined to fuelling. */
@RunWith(RobolectricTestRunner.class)
public class FuellingMessageScreensTest {

    private FuelRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new FuelRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void blockedCodeScreenLeadsHome() {
        FuelRig.Host host = rig.open(R.id.fuelling_otp_blocked, null);
        host.view(R.id.tv_fuelling_otp_blocked_button).performClick();
        FuelRig.settle(() -> host.nav().getCurrentDestination().getId() == R.id.navigation_parking);
    }

    @Test
    public void invalidLinkScreenShowsTheErrorAndCallsTheHelpDesk() {
        Bundle args = new Bundle();
        args.putString("error_message", "The station's code is not valid");
        FuelRig.Host host = rig.open(R.id.fuelling_invalid_deep_link, args);
        assertEquals("The station's code is not valid",
                ((TextView) host.view(R.id.tv_fuelling_invalid_deeplink_text)).getText().toString());
        host.view(R.id.tv_fuelling_invalid_deeplink_button).performClick();
        Intent call = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
    }

    @Test
    public void notJoinedPopupIsLeftForNextTime() {
        FuelRig.Host host = rig.open(R.id.fuelling_on_boarding, null);
        host.nav().navigate(R.id.fuelling_not_sign_in);
        FuelRig.settle(() -> host.screen() instanceof com.talberel.pangoandroid.dialogs.FuellingNotSignInDialog);
        host.view(R.id.tv_fuelling_not_sign_next_time).performClick();
        FuelRig.settle(() -> host.nav().getCurrentDestination().getId() == R.id.fuelling_on_boarding);
    }
}
