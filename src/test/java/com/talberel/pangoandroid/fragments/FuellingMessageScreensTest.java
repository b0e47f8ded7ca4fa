package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fuelling's message screens: a blocked SMS code, a fuelling link that is not valid, a user not joined to fuelling. */
@RunWith(RobolectricTestRunner.class)
public class FuellingMessageScreensTest {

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
    public void blockedCodeScreenLeadsHome() throws Exception {
        rig.navigate(R.id.fuelling_otp_blocked, null);
        rig.shown().requireView().findViewById(R.id.tv_fuelling_otp_blocked_button).performClick();
        rig.await(() -> rig.destination() == R.id.navigation_parking);
    }

    @Test
    public void invalidLinkScreenShowsTheErrorAndCallsTheHelpDesk() {
        Bundle args = new Bundle();
        args.putString("error_message", "The station's code is not valid");
        rig.navigate(R.id.fuelling_invalid_deep_link, args);
        assertEquals("The station's code is not valid",
                ((TextView) rig.shown().requireView().findViewById(R.id.tv_fuelling_invalid_deeplink_text)).getText().toString());
        shadowOf(rig.activity).clearNextStartedActivities();
        rig.shown().requireView().findViewById(R.id.tv_fuelling_invalid_deeplink_button).performClick();
        Intent call = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
    }

    @Test
    public void notJoinedPopupIsLeftForNextTime() throws Exception {
        rig.navigate(R.id.fuelling_on_boarding, null);
        rig.navigate(R.id.fuelling_not_sign_in, null);
        rig.await(() -> rig.top() instanceof com.talberel.pangoandroid.dialogs.FuellingNotSignInDialog);
        rig.top().requireView().findViewById(R.id.tv_fuelling_not_sign_next_time).performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_on_boarding);
    }
}
