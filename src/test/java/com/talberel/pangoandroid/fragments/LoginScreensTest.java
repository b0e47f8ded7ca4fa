package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import stubs.pango.PangoServer;

/** The login screens on the main graph's authentication destination, against the stand-in server, in the app's graph. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private static final String PHONE = "0521234567";
    private static final String CAR = "1234567";

    /** Hosts the main graph as the main activity does; screens not in the build yet show empty. */
    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        static AndroidInjector<Fragment> injector;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
                @NonNull
                @Override
                public Fragment instantiate(@NonNull ClassLoader loader, @NonNull String className) {
                    try {
                        Class.forName(className, false, loader);
                    } catch (ClassNotFoundException e) {
                        return new Fragment();
                    }
                    return super.instantiate(loader, className);
                }
            });
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return injector;
        }
    }

    private PangoServer server;
    private SharedPrefManager prefs;
    private NavHostFragment navHost;

    @Before
    public void setUp() throws Exception {
        server = PangoServer.start();
        prefs = newPrefs();
        prefs.setBaseUrl(server.baseUrl());
        Host.injector = Robolectric.buildActivity(BootActivity.class).create().get().supportFragmentInjector();
        open(null);
    }

    /** Shows the main graph, logged out (the authentication destination), with the graph's arguments. */
    private void open(Bundle args) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        navHost = NavHostFragment.create(R.xml.main_graph, args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPrefManager newPrefs() {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        return new SharedPrefManager(new SharedPrefHelper(app, new SharedPrefUtils(app), new SharedPrefUtilsOldVersion(app),
                new EncryptedSharedPrefUtils(app, gson, new PLogger())), gson, new SealedClassTypeAdapterFactory());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private NavController nav() {
        return navHost.getNavController();
    }

    private View screen() {
        idle();
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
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
        enterPhoneAndCar();
        enterCode(server.lastSmsCode(PHONE));
        await(() -> nav().getCurrentDestination().getId() == R.id.navigation_parking);

        // a restart finds the account the server gave for this phone
        AccountManager restarted = new AccountManager(newPrefs(), new ParamsProvider(), new PLogger());
        assertTrue(restarted.isLoggedIn());
        assertEquals(PHONE, restarted.getAccount().getPhoneNumber());
        assertEquals(PHONE, newPrefs().getLoginPhone());
        assertEquals(CAR, newPrefs().getLoginCarNumber());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        enterPhoneAndCar();
        String code = server.lastSmsCode(PHONE);
        enterCode(code.equals("0000") ? "1111" : "0000");
        await(() -> screen().findViewById(R.id.code_tv_error).getVisibility() == View.VISIBLE);

        assertEquals("\u05d4\u05e7\u05d5\u05d3 \u05e9\u05d2\u05d5\u05d9", ((TextView) screen().findViewById(R.id.code_tv_error)).getText().toString());
        assertEquals(R.id.codeFragment, nav().getCurrentDestination().getId());
        assertFalse(new AccountManager(newPrefs(), new ParamsProvider(), new PLogger()).isLoggedIn());
    }

    @Test
    public void phoneAndCarAreCheckedBeforeAnythingIsSent() {
        logIn("052123", CAR);
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_phone_number)));
        logIn("0721234567", CAR);
        assertEquals("\u05d4\u05de\u05e1\u05e4\u05e8 \u05de\u05ea\u05d7\u05d9\u05dc \u05d1-05", error(field(R.id.login_et_phone_number)));
        logIn("05212345ab", CAR);
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_phone_number)));

        logIn(PHONE, "");
        assertEquals(null, error(field(R.id.login_et_phone_number)));
        assertEquals("\u05de\u05e1\u05e4\u05e8 \u05e8\u05db\u05d1 \u05e9\u05d2\u05d5\u05d9", error(field(R.id.login_et_car)));

        // nothing reached the server: no SMS code was sent, the login screen stays
        assertEquals(null, server.lastSmsCode(PHONE));
        assertEquals(R.id.loginScreen, nav().getCurrentDestination().getId());
    }

    @Test
    public void aLoginWaitingForItsCodeReopensAtTheCodeScreen() throws Exception {
        enterPhoneAndCar();
        String code = server.lastSmsCode(PHONE);
        // the app sent back to the authentication destination with the SMS flag (the router's SMS route)
        open(com.talberel.pangoandroid.MainGraphDirections.authDirections(true, false, false).getArguments());
        await(() -> nav().getCurrentDestination().getId() == R.id.codeFragment);

        enterCode(code);
        await(() -> nav().getCurrentDestination().getId() == R.id.navigation_parking);
        assertTrue(new AccountManager(newPrefs(), new ParamsProvider(), new PLogger()).isLoggedIn());
    }

    @Test
    public void aRegisteredPhoneLogsInAgainWithItsCarAndTheServerRefusesAnotherCar() throws Exception {
        enterPhoneAndCar();
        enterCode(server.lastSmsCode(PHONE));
        await(() -> nav().getCurrentDestination().getId() == R.id.navigation_parking);

        open(null);
        logIn(PHONE, "7654321");
        await(() -> error(field(R.id.login_et_phone_number)) != null);
        assertEquals("The phone number is registered already", error(field(R.id.login_et_phone_number)));
        assertEquals(R.id.loginScreen, nav().getCurrentDestination().getId());

        logIn(PHONE, CAR);
        await(() -> nav().getCurrentDestination().getId() == R.id.codeFragment);
    }
}
