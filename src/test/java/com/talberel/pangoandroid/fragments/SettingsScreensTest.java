package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings, languages and services screens, reached from the running app's links, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        if (rig != null) {
            rig.stop();
        }
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        rig = ScreenRig.start(true);
        rig.tapMenu("Settings");
        assertTrue(rig.shown() instanceof MyAccountFragment);
        assertEquals(View.VISIBLE, rig.shown().requireView().findViewById(R.id.zazti_layout).getVisibility());
        rig.tapMenu("Languages");
        assertTrue(rig.shown() instanceof LanguagesFragment);

        rig.navigate(R.id.navigation_personal_area, null);
        rig.shown().requireView().findViewById(R.id.textView8).performClick();
        assertTrue(rig.shown() instanceof MyAccountFragment);
        rig.nav().popBackStack();
        rig.await(() -> rig.shown().requireView().findViewById(R.id.tvDriverAndCars).getVisibility() == View.VISIBLE);
        rig.shown().requireView().findViewById(R.id.tvDriverAndCars).performClick();
        assertEquals(R.id.driversAndCarsFragment, rig.destination());

        rig.navigate(R.id.personal_area_directions, MainGraphDirections.personalAreaDirections(
                PersonalAreaFragment.DeepLinkAction.SERVICES.getCode()).getArguments());
        assertTrue(rig.shown() instanceof MyServicesFragment);
    }

    /** The marketing mails switch: turned on, the server has the account take them. */
    @Test
    public void settingChangedReachesTheServer() throws Exception {
        rig = ScreenRig.start(true);
        rig.tapMenu("Settings");
        View marketing = rig.shown().requireView().findViewById(R.id.marketing_layout);
        rig.await(() -> marketing.getVisibility() == View.VISIBLE);
        assertFalse(rig.server.marketingMailsOf(ScreenRig.PHONE));

        rig.shown().requireView().findViewById(R.id.marketing_switch).performClick();
        rig.await(() -> rig.server.marketingMailsOf(ScreenRig.PHONE));
    }

    @Test
    public void languageChosenIsTheAppsLanguage() throws Exception {
        rig = ScreenRig.start(true);
        rig.tapMenu("Languages");
        ListView list = rig.shown().requireView().findViewById(R.id.languages_list);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        rig.await(() -> rig.server.languageOf(ScreenRig.PHONE) == 2
                && "en".equals(rig.app.getResources().getConfiguration().getLocales().get(0).getLanguage()));
    }

    /** MainActivity without the server's params (the process restarted) closes and the splash loads them again. */
    @Test
    public void paramsMissingOpensTheSplash() throws Exception {
        rig = ScreenRig.booted(true);
        new ParamsProvider().setParamsResponse(null);
        rig.openMain();
        Intent next = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(rig.activity.isFinishing());
    }
}
