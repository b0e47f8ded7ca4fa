package com.talberel.pangoandroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.fragments.LoginFragment;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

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

    /** "Start parking" in the app's language (Hebrew until the user chooses), as the server sends it. */
    private static final String START_PARKING = "\u05d4\u05ea\u05d7\u05dc \u05d7\u05e0\u05d9\u05d4";

    /** A fresh install: the splash reads the server's params and strings and opens the main screen logged out, at the login. */
    @Test
    public void freshInstallReachesTheLoginScreenWithTheServersParamsAndStrings() throws Exception {
        rig = ScreenRig.booted(false);
        StringsProvider strings = rig.injected(StringsProvider.class);
        assertEquals(24, rig.injected(ParamsProvider.class).getIntParam("Parking_Max_Hours", 0));
        rig.await(() -> START_PARKING.equals(strings.getString("Parking_Start_Button")));

        rig.openMain();
        assertFalse(MainActivityArgs.fromBundle(rig.activity.getIntent().getExtras()).getIsLoggedIn());
        assertEquals(R.id.navigation_authentication, rig.nav().getCurrentDestination().getParent().getId());
        assertTrue(rig.shown() instanceof LoginFragment);
    }

    /** The server's strings are kept: a new start while the server is away still has them. */
    @Test
    public void theServersStringsAreKeptForAStartWithoutTheServer() throws Exception {
        rig = ScreenRig.booted(false);
        StringsProvider strings = rig.injected(StringsProvider.class);
        rig.await(() -> START_PARKING.equals(strings.getString("Parking_Start_Button")));
        rig.server.stop();

        rig.newProcess();
        rig.openMain();
        assertNotSame(strings, rig.injected(StringsProvider.class));
        assertEquals(START_PARKING, rig.injected(StringsProvider.class).getString("Parking_Start_Button"));
    }

    /** While the main screen shows, the Bluetooth adapter turned off is passed on as an app event. */
    @Test
    public void bluetoothTurnedOffIsPassedOn() throws Exception {
        rig = ScreenRig.start(false);
        int[] state = {0};
        EventManager.getInstance().registerListener(rig.app,
                (context, intent) -> state[0] = intent.getIntExtra("bluetooth_state_extra", 0), "bluetooth_toggle_action");
        rig.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        rig.await(() -> state[0] == BluetoothAdapter.STATE_OFF);
    }

    /** The server's menu (Terms, Privacy, MyProfile, Extra and the app's other screens) fills the drawer; its profile item opens the personal area. */
    @Test
    public void drawerOpensAndItsItemIsFollowed() throws Exception {
        rig = ScreenRig.start(true);
        assertEquals(R.id.navigation_parking, rig.destination());
        ListView list = rig.activity.findViewById(R.id.drawer_list);
        rig.await(() -> list.getAdapter().getCount() == 16);
        // a text the server does not send comes from the app's bundled strings
        assertEquals("Menu", ((TextView) rig.activity.findViewById(R.id.title)).getText().toString());

        rig.activity.refreshMenu();
        rig.settle();
        assertTrue(rig.activity.isDrawerOpen());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        rig.settle();
        assertFalse(rig.activity.isDrawerOpen());
        assertEquals(R.id.navigation_personal_area, rig.destination());
    }

    /** A web page asks for an app screen by its universal link name. */
    @Test
    public void appLinkFromTheWebOpensItsScreen() throws Exception {
        rig = ScreenRig.start(true);
        ListView list = rig.activity.findViewById(R.id.drawer_list);
        rig.await(() -> list.getAdapter().getCount() == 16);

        EventManager.getInstance().createEvent("navigate_to_app_link_from_web")
                .putExtra("navigate_to_app_link_extra", "Extra").build().send(rig.activity);
        rig.await(() -> rig.destination() == R.id.pangoExtraFragment);
    }

    /** A link to the personal details while no account is loaded (logged out) leaves the login screen as it is. */
    @Test
    public void personalDetailsLinkWithoutAnAccountKeepsTheLogin() throws Exception {
        rig = ScreenRig.start(false);
        AppLink personalDetails = new AppLink();
        personalDetails.setUniversalLinkName("PersonalDetails");
        rig.activity.navigateToAppLink(personalDetails, null);
        rig.idle();
        assertTrue(rig.shown() instanceof LoginFragment);
    }

    /** After the user left the app and came back, the server error dialog's help-desk button dials as often as before. */
    @Test
    public void helpDeskIsDialledAsBeforeAfterTheUserCameBack() throws Exception {
        rig = ScreenRig.start(false);
        int before = dialsOnHelpDeskButton();
        assertTrue(before > 0);
        rig.leaveAndReturn();
        assertEquals(before, dialsOnHelpDeskButton());
    }

    /** The dial screens opened when the server error dialog's help-desk button is tapped. */
    private int dialsOnHelpDeskButton() {
        shadowOf(rig.activity).clearNextStartedActivities();
        EventManager.getInstance().createEvent("simple_dialog")
                .putExtra("simple_dialog_action", PSimpleDialog.SimpleDialogAction.NEGATIVE.ordinal())
                .putExtra("simple_dialog_action_type", "dialog_server_error").build().send(rig.activity);
        rig.idle();
        int dials = 0;
        for (Intent started; (started = shadowOf(rig.activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_DIAL.equals(started.getAction())) {
                dials++;
            }
        }
        return dials;
    }

    /** Back on a screen of the main graph goes back to the one before it, not out of the app. */
    @Test
    public void backFromThePersonalAreaReturnsToParking() throws Exception {
        rig = ScreenRig.start(true);
        rig.navigate(R.id.navigation_personal_area, null);
        rig.activity.onBackPressed();
        rig.idle();
        assertEquals(R.id.navigation_parking, rig.destination());
        assertFalse(rig.activity.isFinishing());
    }

    @Test
    public void serverDownShowsTheServerErrorDialog() throws Exception {
        rig = ScreenRig.booted(true);
        rig.server.stop();
        rig.openMain();
        rig.await(() -> rig.activity.getSupportFragmentManager().findFragmentByTag(ServerErrorDialog.TAG) != null);
    }

    /** The language chosen is kept and applied at the next start, with its direction. */
    @Test
    public void appLanguageIsAppliedAtStart() throws Exception {
        rig = ScreenRig.start(false);
        LanguageManager language = rig.injected(LanguageManager.class);
        assertEquals("he", language.getLanguageShortcut());
        assertEquals(View.LAYOUT_DIRECTION_RTL, language.getCurrentLanguage().getDirection());
        language.setCurrentLanguage(new LanguageManager.Language(2, "en"));

        rig.restart();
        LanguageManager restarted = rig.injected(LanguageManager.class);
        assertNotSame(language, restarted);
        assertEquals(2, restarted.getLanguageCode());
        assertEquals(View.LAYOUT_DIRECTION_LTR, restarted.getCurrentLanguage().getDirection());
        assertEquals("en", rig.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
