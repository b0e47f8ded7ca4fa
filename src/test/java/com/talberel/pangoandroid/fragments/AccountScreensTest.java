package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.CreditCardUpdateDialog;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ParkingReminderState;
import com.talberel.pangoandroid.dialogs.ReminderPreferencesBS;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.vm.EmailUpdateVM;
import com.talberel.pangoandroid.vm.GeneralVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account screens on the main graph of the running app: personal area, personal details, the e-mail update, the extra services, the reminder choice. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    private View screen() {
        return rig.shown().requireView();
    }

    private String text(int id) {
        TextView view = screen().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void personalAreaLeadsToPersonalDetailsAndTheEmailUpdateSavesTheNewAddress() throws Exception {
        rig = ScreenRig.start(true);
        rig.navigate(R.id.navigation_personal_area, null);

        // the account the server gives: it may edit cars, so the drivers-and-cars row shows
        rig.await(() -> screen().findViewById(R.id.tvDriverAndCars).getVisibility() == View.VISIBLE);
        screen().findViewById(R.id.divider8).performClick();
        assertEquals(R.id.personalDetailsFragment, rig.destination());

        screen().findViewById(R.id.personal_details_email).performClick();
        assertEquals(R.id.emailUpdateFragment, rig.destination());
        EmailUpdateVM email = rig.viewModel(EmailUpdateVM.class);
        EditText input = screen().findViewById(R.id.emailInput);

        // a malformed address is refused before anything is sent
        input.setText("not-an-address");
        screen().findViewById(R.id.commercialAccountEditAccountSaveButton).performClick();
        assertEquals(EditTextViewFieldType.EMAIL, email.getErrorEntityLiveData().getValue().getType());
        assertNull(email.getDialogEvent().getValue());

        input.setText("me@example.com");
        screen().findViewById(R.id.commercialAccountEditAccountSaveButton).performClick();
        // the server asks the user to confirm the address is theirs: the screen shows it, and the user confirms
        rig.await(() -> rig.shown().getChildFragmentManager().findFragmentByTag(PSimpleDialog.TAG) != null);
        PSimpleDialog confirm = (PSimpleDialog) rig.shown().getChildFragmentManager().findFragmentByTag(PSimpleDialog.TAG);
        assertEquals("dialog_email_ownership_verification", confirm.getDialogData().getDialogKey());
        confirm.requireView().findViewById(R.id.dialog_positive).performClick();
        // saved: back on the personal details, which read the account again
        rig.await(() -> rig.destination() == R.id.personalDetailsFragment && "me@example.com".equals(text(R.id.personal_details_email)));
    }

    @Test
    public void personalAreaShowsTheRowsTheAccountAllowsAndItsLinkOpensPersonalDetails() throws Exception {
        rig = ScreenRig.start(true);
        Bundle link = new Bundle();
        link.putInt("deep_link_action", PersonalAreaFragment.DeepLinkAction.PERSONAL_DETAILS.getCode());
        rig.navigate(R.id.navigation_personal_area, link);
        rig.await(() -> rig.destination() == R.id.personalDetailsFragment);

        rig.nav().navigateUp();
        rig.await(() -> screen().findViewById(R.id.group2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen().findViewById(R.id.group4).getVisibility());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.group5).getVisibility());
    }

    @Test
    public void creditCardRowUpdatesTheAccountsCard() throws Exception {
        rig = ScreenRig.start(true);
        rig.navigate(R.id.navigation_personal_area, null);
        rig.await(() -> screen().findViewById(R.id.group2).getVisibility() == View.VISIBLE);
        assertNull(rig.accountManager.getAccount().getLastFourDigits());

        screen().findViewById(R.id.textView2).performClick();
        rig.idle();
        DialogFragment update = (DialogFragment) rig.shown().getChildFragmentManager().findFragmentByTag(CreditCardUpdateDialog.TAG);
        rig.giveCard(update.requireView().findViewById(R.id.credit_card_update_webview), "5555555555554444");
        rig.await(() -> "4444".equals(rig.accountManager.getAccount().getLastFourDigits()));
        assertFalse(update.isAdded());
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void paymentsHistoryRowOpensTheReportOfTheEndedParkings() throws Exception {
        rig = ScreenRig.start(true);
        String parking = rig.server.baseUrl() + "PangoAPI/Parking/ParkingAction?PhoneNumber=" + ScreenRig.PHONE
                + "&ParkingCarNumber=" + ScreenRig.CAR + "&ParkingOperation=";
        read(parking + "1&ParkingCity=1&ParkingZone=2");
        rig.server.advanceMinutes(45);
        read(parking + "3");
        ListView menu = rig.activity.findViewById(R.id.drawer_list);
        rig.await(() -> menu.getAdapter().getCount() > 0); // the app links were read
        rig.navigate(R.id.navigation_personal_area, null);
        rig.await(() -> screen().findViewById(R.id.group4).getVisibility() == View.VISIBLE);

        screen().findViewById(R.id.textView5).performClick();
        rig.idle();
        assertEquals(R.id.webViewFragment, rig.destination());
        String page = read(shadowOf((WebView) screen().findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(page, page.contains("<td>" + ScreenRig.CAR + "</td><td>City 1 Port</td><td>45</td><td>6.00</td>"));
    }

    @Test
    public void personalAreaSendsALoggedOutUserToTheLogin() throws Exception {
        rig = ScreenRig.start(false);
        rig.navigate(R.id.navigation_personal_area, null);
        rig.await(() -> rig.destination() == R.id.loginScreen);
    }

    @Test
    public void extraServicesScreenJoinsAfterTheUserApproves() throws Exception {
        rig = ScreenRig.start(true);
        rig.navigate(R.id.pangoExtraFragment, MainGraphDirections.extraDirections(false, null).getArguments());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.start_registration).getVisibility());

        screen().findViewById(R.id.start_registration).performClick();
        rig.idle();
        Fragment extra = rig.shown();
        DialogFragment approval = (DialogFragment) extra.getChildFragmentManager().getFragments().get(0);
        ((AlertDialog) approval.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GeneralVM general = rig.viewModel(GeneralVM.class);
        rig.await(() -> screen().findViewById(R.id.registration_icon).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen().findViewById(R.id.start_registration).getVisibility());
        assertEquals(PangoAccount.ExtraRegistrationStatus.Registered, general.getExtraRegistrationStatus());
    }

    @Test
    public void reminderSheetStoresTheChosenStateAndCloses() throws Exception {
        rig = ScreenRig.start(true);
        ReminderPreferencesBS sheet = new ReminderPreferencesBS();
        sheet.show(rig.activity.getSupportFragmentManager(), "reminder");
        rig.idle();
        // weekdays until the user chooses
        assertTrue(((RadioButton) sheet.requireView().findViewById(R.id.rb_second)).isChecked());

        sheet.requireView().findViewById(R.id.rb_forth).performClick();
        rig.idle();
        assertEquals(ParkingReminderState.OFF, ParkingReminderState.Companion.fromValue(rig.prefs.getReminderState()));
        assertFalse(sheet.isAdded());
    }
}
