package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registration and the card registration, in the app started from its start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {

    private static final String PHONE = "0529876543";
    private static final String CAR = "7654321";

    private ScreenRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    private View screen() {
        return rig.shown().requireView();
    }

    @Test
    public void registerLinkRegistersANewPhoneCarAndCardAndEndsLoggedIn() throws Exception {
        rig = ScreenRig.start(false);
        screen().findViewById(R.id.btn_not_registered).performClick();
        rig.idle();
        assertEquals(R.id.registerScreen, rig.destination());

        ((PEditTextWithCloseView) screen().findViewById(R.id.registration_et_phone_number)).setText(PHONE);
        ((PEditTextWithCloseView) screen().findViewById(R.id.registration_et_car)).setText(CAR);
        ((PEditTextWithCloseView) screen().findViewById(R.id.registration_et_email)).setText("new@example.com");
        screen().findViewById(R.id.registration_btn_continue).performClick();
        rig.await(() -> rig.destination() == R.id.registrationCCFragment);

        rig.giveCard("4111111111111111");
        rig.await(() -> rig.destination() == R.id.codeFragment);
        ((EditText) screen().findViewById(R.id.code_et_sms)).setText(rig.server.lastSmsCode(PHONE));
        screen().findViewById(R.id.code_btn_submit).performClick();
        rig.await(() -> rig.destination() == R.id.navigation_parking);

        assertEquals(PHONE, rig.prefs.getAccount().getPhoneNumber());
        assertEquals("1111", rig.server.cardOf(PHONE));
    }

    @Test
    public void cardScreenRegistersTheAccountsCardAndGoesBack() throws Exception {
        rig = ScreenRig.start(true);
        rig.navigate(MainGraphDirections.actionGlobalCardRegistration(RegistrationCCFragment.CCRegistrationScreenState.FUELLING)
                .getActionId(), MainGraphDirections.actionGlobalCardRegistration(
                RegistrationCCFragment.CCRegistrationScreenState.FUELLING).getArguments());
        assertEquals(R.id.registrationCCFragment, rig.destination());

        // the page's word alone is not enough: without a card taken, the server refuses it and the page stays
        WebView page = screen().findViewById(R.id.registration_cc_webview);
        rig.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, rig.server.baseUrl() + "pages/card/success");
        TextView error = screen().findViewById(R.id.registration_cc_error);
        rig.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No card was registered", error.getText().toString());
        assertEquals(R.id.registrationCCFragment, rig.destination());

        rig.giveCard("5555555555554444");
        rig.await(() -> rig.destination() == R.id.navigation_parking);
        assertEquals("4444", rig.server.cardOf(ScreenRig.PHONE));
    }
}
