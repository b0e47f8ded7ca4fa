package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fuelling registration: onboarding, setting the fuelling password, and the password screen. */
@RunWith(RobolectricTestRunner.class)
public class FuellingRegistrationTest {

    private FuelRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new FuelRig();
        rig.logIn("0501112233", "1234567");
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static void waitFor(FuelRig.Host host, int destination) {
        FuelRig.settle(() -> host.nav().getCurrentDestination().getId() == destination);
    }

    @Test
    public void newUserSetsThePasswordThenAKnownUserIsAskedForIt() {
        FuelRig.Host host = rig.open(R.id.fuelling_on_boarding, null);
        host.view(R.id.tv_fueling_next_text).performClick();
        waitFor(host, R.id.fuelling_submit_user);

        View finish = host.view(R.id.tv_fueling_submit_user_finish);
        assertFalse(finish.isEnabled());
        ((EditText) host.view(R.id.et_pin_code)).setText("123");
        assertFalse(finish.isEnabled());
        ((EditText) host.view(R.id.et_pin_code)).setText("1234");
        assertTrue(finish.isEnabled());
        finish.performClick();
        waitFor(host, R.id.fuelling_main);

        // the service now knows the user: the onboarding leads to the password screen
        host = rig.open(R.id.fuelling_on_boarding, null);
        host.view(R.id.tv_fueling_next_text).performClick();
        waitFor(host, R.id.fuelling_password);
    }

    @Test
    public void wrongPasswordIsRefusedRightOneOpensTheFuellingAndThreeWrongOnesBlock() {
        rig.registerVM.registerUser("2468");
        FuelRig.settle(() -> rig.registerVM.getNavigationEvent().getValue() != null);

        FuelRig.Host host = rig.open(R.id.fuelling_password, null);
        EditText pin = host.view(R.id.et_pin_code_password);
        pin.setText("1111");
        TextView error = host.view(R.id.tv_password_error);
        FuelRig.settle(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong password", error.getText().toString());
        assertEquals("", pin.getText().toString());
        pin.setText("2468");
        waitFor(host, R.id.fuelling_main);

        FuelRig.Host again = rig.open(R.id.fuelling_password, null);
        for (String wrong : new String[]{"0000", "0001", "0002"}) {
            EditText field = again.view(R.id.et_pin_code_password);
            field.setText(wrong);
            FuelRig.settle(() -> field.getText().length() == 0 || again.nav().getCurrentDestination().getId() != R.id.fuelling_password);
        }
        waitFor(again, R.id.fuelling_status_dialog);
        assertEquals("The fuelling password is blocked", ((TextView) again.view(R.id.tv_status_message)).getText().toString());
    }
}
