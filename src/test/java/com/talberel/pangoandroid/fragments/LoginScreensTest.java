package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.pango.PangoServer;

/** The login screens: the app started logged out (its start, MainActivity on the authentication destination), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private static final String PHONE = "0521234567";
    private static final String CAR = "1234567";

    private ScreenRig rig;
    private PangoServer server;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(false);
        server = rig.server;
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The app sent back to the authentication destination with the graph's arguments (MainActivity's router). */
    private void open(Bundle args) {
        rig.navigate(R.id.auth_directions, args);
    }

    private void idle() {
        rig.idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        rig.await(done);
    }

    private NavController nav() {
        return rig.nav();
    }

    private View screen() {
        return rig.shown().requireView();
    }

    private PEditTextWithCloseView field(int id) {
        return screen().findViewById(id);
    }

    /** Enters the phone and car on the login screen and sends them. */
    private void logIn(String phone, String car) {
        assertEquals(R.id.loginScreen, nav().getCurrentDestination().getId());
        field(R.id.login_et_phone_number).setText(phone);
        field(R.id.login_et_car).setText(car);
        screen().findViewById(R.id.btn_login).performClick();
        idle();
    }

    /** Enters the phone and car on the login screen and waits for the SMS code screen. */
    private void enterPhoneAndCar() throws InterruptedException {
        logIn(PHONE, CAR);
        await(() -> nav().getCurrentDestination().getId() == R.id.codeFragment);
    }

    private static String error(PEditTextWithCloseView field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    private void enterCode(String code) {
        ((EditText) screen().findViewById(R.id.code_et_sms)).setText(code);
        screen().findViewById(R.id.code_btn_submit).performClick();
    }

    @Test
    public void phoneCarAndSmsCodeLogInAndTheSessionIsStored() throws Exception {
        rig.logIn(PHONE, CAR);

        // the session started: the drawer gets the server's menu
        ListView menu = rig.activity.findViewById(R.id.drawer_list);
        await(() -> menu.getAdapter().getCount() == 16);
        // the login kept its credentials: the drivers and cars screen loads its rows with them
        Bundle drivers = new Bundle();
        drivers.putBoolean("is_driver", true);
        rig.navigate(R.id.driversAndCarsFragment, drivers);
        RecyclerView rows = rig.activity.findViewById(R.id.driver_list_rv);
        await(() -> rows.getChildCount() > 1);

        // opened again, the app starts on the parking screen with the account the server gave for this phone
        rig.restart();
        assertEquals(R.id.navigation_parking, rig.destination());
        assertTrue(rig.accountManager.isLoggedIn());
        assertEquals(PHONE, rig.accountManager.getAccount().getPhoneNumber());
        assertEquals(PHONE, rig.prefs.getLoginPhone());
        assertEquals(CAR, rig.prefs.getLoginCarNumber());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        enterPhoneAndCar();
        String code = server.lastSmsCode(PHONE);
        enterCode(code.equals("0000") ? "1111" : "0000");
        await(() -> screen().findViewById(R.id.code_tv_error).getVisibility() == View.VISIBLE);

        assertEquals("\u05d4\u05e7\u05d5\u05d3 \u05e9\u05d2\u05d5\u05d9", ((TextView) screen().findViewById(R.id.code_tv_error)).getText().toString());
        assertEquals(R.id.codeFragment, nav().getCurrentDestination().getId());
        assertFalse(rig.accountManager.isLoggedIn());
    }

    @Test
    public void phoneAndCarAreCheckedBeforeAnythingIsSent() throws InterruptedException {
        // the login screen may show before the server's strings came (the splash waits for the params alone)
        await(() -> "\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05d2\u05d5\u05d9".equals(
                rig.injected(StringsProvider.class).getString("GeneralError_InvalidPhone")));
        logIn("052123", CAR);
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_phone_number)));
        logIn("0721234567", CAR);
        assertEquals("\u05d4\u05de\u05e1\u05e4\u05e8 \u05de\u05ea\u05d7\u05d9\u05dc \u05d1-05", error(field(R.id.login_et_phone_number)));
        logIn("05212345ab", CAR);
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_phone_number)));

        logIn(PHONE, "");
        assertEquals(null, error(field(R.id.login_et_phone_number)));
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05e8\u05db\u05d1 \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_car)));

        // a car number the server's rules refuse (7 or 8 digits)
        field(R.id.login_et_car).setError(null);
        logIn(PHONE, "12");
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05e8\u05db\u05d1 \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_car)));

        // nothing reached the server: no SMS code was sent, the login screen stays
        assertEquals(null, server.lastSmsCode(PHONE));
        assertEquals(R.id.loginScreen, nav().getCurrentDestination().getId());
    }

    /** A language chosen in the popup: the rebuilt login screen shows that language's server texts. */
    @Test
    public void aLanguageChosenInThePopupShowsItsServerTexts() throws Exception {
        await(() -> "\u05db\u05e0\u05d9\u05e1\u05d4".equals(rig.injected(StringsProvider.class).getString("Login_LoginButton")));
        screen().findViewById(R.id.language_button).performClick();
        ((ListView) shadowOf(rig.app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        await(() -> "Log in".equals(((TextView) screen().findViewById(R.id.btn_login)).getText().toString()));
        assertEquals("Sign up", ((TextView) screen().findViewById(R.id.btn_not_registered)).getText().toString());
    }

    /** The app's kept language is one the server no longer offers: the login button still sends the login. */
    @Test
    public void aKeptLanguageTheServerDoesNotOfferStillLogsIn() throws Exception {
        rig.injected(LanguageManager.class).setCurrentLanguage(new LanguageManager.Language(3, "ru"));
        rig.restart();
        enterPhoneAndCar();
    }

    @Test
    public void aLoginWaitingForItsCodeReopensAtTheCodeScreen() throws Exception {
        enterPhoneAndCar();
        String code = server.lastSmsCode(PHONE);
        // the app sent back to the authentication destination with the SMS flag (the router's SMS route)
        open(MainGraphDirections.authDirections(true, false, false).getArguments());
        await(() -> nav().getCurrentDestination().getId() == R.id.codeFragment);

        enterCode(code);
        await(() -> nav().getCurrentDestination().getId() == R.id.navigation_parking);
        assertTrue(rig.accountManager.isLoggedIn());
    }

    @Test
    public void aRegisteredPhoneLogsInAgainWithItsCarAndTheServerRefusesAnotherCar() throws Exception {
        rig.logIn(PHONE, CAR);

        open(null);
        logIn(PHONE, "7654321");
        await(() -> error(field(R.id.login_et_phone_number)) != null);
        assertEquals("The phone number is registered already", error(field(R.id.login_et_phone_number)));
        assertEquals(R.id.loginScreen, nav().getCurrentDestination().getId());

        logIn(PHONE, CAR);
        await(() -> nav().getCurrentDestination().getId() == R.id.codeFragment);
    }

    @Test
    public void noCarLoginTakesANewLoginCarOfTheAccount() throws Exception {
        rig.logIn(PHONE, CAR);

        // the router's no-car route: the account's login car was removed
        open(MainGraphDirections.authDirections(false, true, false).getArguments());
        await(() -> nav().getCurrentDestination().getId() == R.id.noCarLoginScreen);
        PEditTextWithCloseView car = field(R.id.fnc_edt_car_number);
        car.setText("7654321");
        screen().findViewById(R.id.fnc_tv_submit).performClick();
        await(() -> error(field(R.id.fnc_edt_car_number)) != null);
        assertEquals("The car is not in the account", error(field(R.id.fnc_edt_car_number)));

        field(R.id.fnc_edt_car_number).setText(CAR);
        screen().findViewById(R.id.fnc_tv_submit).performClick();
        await(() -> nav().getCurrentDestination().getId() == R.id.loginScreen);
        assertEquals(CAR, rig.prefs.getLoginCarNumber());
    }
}
