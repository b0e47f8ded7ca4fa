package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvivel.standalonesdk.service.LorvivelApiClient;
import com.lorvivel.wtf.ApiConfigHolder;
import com.lorvivel.wtf.SettingsManager;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.entities.AppLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.lorvivel.LorvivelServer;

/** The context-sensing SDK as the running app joins it: signed in with the device's push token once the user is logged in, the user forgotten on logout. */
@RunWith(RobolectricTestRunner.class)
public class LorvivelManagerTest {

    private LorvivelServer lorvivel;
    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone with the Bluetooth and location the SDK asks of a device
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        lorvivel = new LorvivelServer();
        lorvivel.registerClient(app.getString(R.string.lorvivel_client_id), app.getString(R.string.lorvivel_secret));
        app.getSharedPreferences("lorvivel_server", Context.MODE_PRIVATE).edit()
                .putString("discovery_url", lorvivel.discoveryUrl()).commit();
        // the SDK keeps its client and the discovered routes in statics: none yet, as in a new process
        Field client = LorvivelApiClient.class.getDeclaredField("sInstance");
        client.setAccessible(true);
        client.set(null, null);
        ApiConfigHolder.config = null;
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
        lorvivel.stop();
    }

    @Test
    public void theUserSignsInOnceLoggedInAndIsForgottenOnLogout() throws Exception {
        SettingsManager sdk = SettingsManager.getInstance(rig.app);
        rig.await(() -> sdk.hasActiveSession() && !lorvivel.users().isEmpty());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        for (LorvivelServer.User user : lorvivel.users()) {
            assertEquals(token, user.pushToken);
        }

        // the settings screen's logout, approved in its dialog
        AppLink settings = new AppLink();
        settings.setUniversalLinkName("Settings");
        rig.activity.navigateToAppLink(settings, null);
        rig.idle();
        rig.shown().requireView().findViewById(R.id.logout_layout).performClick();
        rig.idle();
        DialogFragment dialog = (DialogFragment) rig.shown().getChildFragmentManager().findFragmentByTag(PSimpleDialog.TAG);
        dialog.requireView().findViewById(R.id.dialog_positive).performClick();
        rig.await(() -> lorvivel.resetCount.get() == 1 && !sdk.hasActiveSession());
        assertFalse(rig.accountManager.isLoggedIn());
        rig.await(() -> rig.destination() == R.id.loginScreen);
    }
}
