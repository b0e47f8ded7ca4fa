package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fuelling registration in the running app: onboarding, setting the fuelling password, and the password screen. */
@RunWith(RobolectricTestRunner.class)
public class FuellingRegistrationTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** A view of the screen on top of the main graph (a dialog destination, else the screen). */
    private <T extends View> T view(int id) {
        return rig.top().requireView().findViewById(id);
    }

    private void waitFor(int destination) throws InterruptedException {
        rig.await(() -> rig.destination() == destination);
    }

    @Test
    public void newUserSetsThePasswordThenAKnownUserIsAskedForIt() throws Exception {
        rig.navigate(R.id.fuelling_on_boarding, null);
        view(R.id.tv_fueling_next_text).performClick();
        waitFor(R.id.fuelling_submit_user);

        View finish = view(R.id.tv_fueling_submit_user_finish);
        assertFalse(finish.isEnabled());
        ((EditText) view(R.id.et_pin_code)).setText("123");
        assertFalse(finish.isEnabled());
        ((EditText) view(R.id.et_pin_code)).setText("1234");
        assertTrue(finish.isEnabled());
        finish.performClick();
        waitFor(R.id.fuelling_main);

        // the service now knows the user: the onboarding leads to the password screen
        rig.navigate(R.id.fuelling_on_boarding, null);
        view(R.id.tv_fueling_next_text).performClick();
        waitFor(R.id.fuelling_password);
    }

    @Test
    public void wrongPasswordIsRefusedRightOneOpensTheFuellingAndThreeWrongOnesBlock() throws Exception {
        Bundle args = new Bundle();
        args.putString("header", "");
        args.putString("description", "");
        args.putBoolean("is_new_password", true);
        rig.navigate(R.id.fuelling_submit_user, args);
        ((EditText) view(R.id.et_pin_code)).setText("2468");
        view(R.id.tv_fueling_submit_user_finish).performClick();
        waitFor(R.id.fuelling_main);

        rig.navigate(R.id.fuelling_password, null);
        EditText pin = view(R.id.et_pin_code_password);
        pin.setText("1111");
        TextView error = view(R.id.tv_password_error);
        rig.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong password", error.getText().toString());
        assertEquals("", pin.getText().toString());
        pin.setText("2468");
        waitFor(R.id.fuelling_main);

        rig.navigate(R.id.fuelling_password, null);
        for (String wrong : new String[]{"0000", "0001", "0002"}) {
            EditText field = view(R.id.et_pin_code_password);
            field.setText(wrong);
            rig.await(() -> field.getText().length() == 0 || rig.destination() != R.id.fuelling_password);
        }
        waitFor(R.id.fuelling_status_dialog);
        assertEquals("The fuelling password is blocked", ((TextView) view(R.id.tv_status_message)).getText().toString());
    }
}
