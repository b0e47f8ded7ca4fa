package com.talberel.pangoandroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.fragments.LoginFragment;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void freshInstallReachesTheLoginScreen() throws Exception {
        rig = ScreenRig.start(false);
        assertEquals(R.id.navigation_authentication, rig.nav().getCurrentDestination().getParent().getId());
        assertTrue(rig.shown() instanceof LoginFragment);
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

    /** The server's menu (Terms, Privacy, MyProfile, Extra) fills the drawer; its profile item opens the personal area. */
    @Test
    public void drawerOpensAndItsItemIsFollowed() throws Exception {
        rig = ScreenRig.start(true);
        assertEquals(R.id.navigation_parking, rig.destination());
        ListView list = rig.activity.findViewById(R.id.drawer_list);
        rig.await(() -> list.getAdapter().getCount() == 4);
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
        rig.await(() -> list.getAdapter().getCount() == 4);

        EventManager.getInstance().createEvent("navigate_to_app_link_from_web")
                .putExtra("navigate_to_app_link_extra", "Extra").build().send(rig.activity);
        rig.await(() -> rig.destination() == R.id.pangoExtraFragment);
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
        rig.repo.server.stop();
        rig.openMain();
        rig.await(() -> rig.activity.getSupportFragmentManager().findFragmentByTag(ServerErrorDialog.TAG) != null);
    }

    @Test
    public void appLanguageIsAppliedAtStart() throws Exception {
        new LanguageManager(RuntimeEnvironment.getApplication(), new Gson(), new PLogger())
                .setCurrentLanguage(new LanguageManager.Language(2, "en"));
        rig = ScreenRig.start(false);
        assertEquals("en", rig.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
