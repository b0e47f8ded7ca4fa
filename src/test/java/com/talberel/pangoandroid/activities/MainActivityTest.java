package com.talberel.pangoandroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.Gson;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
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
    public void freshInstallReachesTheAuthentication() throws Exception {
        rig = ScreenRig.start(false);
        assertEquals(R.id.navigation_authentication, rig.nav().getCurrentDestination().getParent().getId());
    }

    /** The server's menu (Terms, Privacy, MyProfile, Extra) fills the drawer; its profile item opens the personal area. */
    @Test
    public void drawerOpensAndItsItemIsFollowed() throws Exception {
        rig = ScreenRig.start(true);
        assertEquals(R.id.navigation_parking, rig.destination());
        ListView list = rig.activity.findViewById(R.id.drawer_list);
        rig.await(() -> list.getAdapter().getCount() == 4);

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
