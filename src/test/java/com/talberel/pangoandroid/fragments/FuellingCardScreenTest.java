package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fuelling card screen as the "not joined" popup opens it: another card registered through the card registration
 * (the server's card page), then its expiry and the holder's id confirmed by the fuelling service.
 */
@RunWith(RobolectricTestRunner.class)
public class FuellingCardScreenTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private <T extends View> T view(int id) {
        return rig.shown().requireView().findViewById(id);
    }

    /** A user with a payment card that fuelling has not had the date of: the order screen's popup leads to the card screen. */
    @Test
    public void cardScreenRegistersACardAndJoinsFuellingWithIt() throws Exception {
        NavDirections card = MainGraphDirections.actionGlobalCardRegistration(RegistrationCCFragment.CCRegistrationScreenState.FUELLING);
        rig.navigate(card.getActionId(), card.getArguments());
        rig.giveCard("4111111111111111");
        rig.await(() -> rig.destination() == R.id.navigation_parking);
        rig.navigate(R.id.fuelling_on_boarding, null);
        view(R.id.tv_fueling_next_text).performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_submit_user);
        ((EditText) view(R.id.et_pin_code)).setText("1357");
        view(R.id.tv_fueling_submit_user_finish).performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_not_sign_in);
        rig.top().requireView().findViewById(R.id.tv_fuelling_not_sign_button).performClick();
        rig.idle();
        assertEquals(R.id.fuelling_credit_card, rig.destination());

        // another card: the card registration, and back
        view(R.id.tv_use_another_card).performClick();
        rig.idle();
        assertEquals(R.id.registrationCCFragment, rig.destination());
        rig.giveCard("5555555555554444");
        rig.await(() -> rig.destination() == R.id.fuelling_credit_card);

        // an expiry gone by is refused on the screen; a good one with the id is sent
        PEditTextWithCloseView expiry = view(R.id.et_expired_date);
        expiry.setText("01/20");
        assertEquals(View.VISIBLE, view(R.id.tv_credit_card_date_valid_error).getVisibility());
        expiry.setText("12/30");
        ((PEditTextWithCloseView) view(R.id.et_personal_id)).setText("123456782");
        View send = view(R.id.tv_fueling_update);
        assertTrue(send.isEnabled());
        send.performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_submit_user);
        assertEquals("4444", rig.server.fuellingCardOf(ScreenRig.PHONE));
    }

    /** The service refuses the details (the account has no card registered): its word shows on the screen, which stays. */
    @Test
    public void refusedDetailsShowTheServicesWord() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("header", "Your card");
        args.putString("page_view", "card");
        rig.navigate(R.id.fuelling_credit_card, args);
        ((PEditTextWithCloseView) view(R.id.et_expired_date)).setText("12/30");
        ((PEditTextWithCloseView) view(R.id.et_personal_id)).setText("12345");
        view(R.id.tv_fueling_update).performClick();
        TextView error = view(R.id.tv_credit_card_general_error);
        rig.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No payment card is registered", error.getText().toString());
        assertFalse(view(R.id.tv_fueling_update).isEnabled());
        assertEquals(R.id.fuelling_credit_card, rig.destination());
    }
}
