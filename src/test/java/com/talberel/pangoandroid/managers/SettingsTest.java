package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.ServerEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings as its graph keeps them: an older version's login carried over, and the rules of the reminder's day and the interstitials. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    private static SharedPreferences file() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    @Test
    public void oldVersionLoginIsMigrated() throws Exception {
        file().edit().putString("PhoneNum", "0529876543").putString("CarNum", "7654321").putString("ServerEnv", "Dev").commit();

        rig = ScreenRig.booted(false);
        assertEquals("0529876543", rig.prefs.getLoginPhone());
        assertEquals("7654321", rig.prefs.getLoginCarNumber());
        assertEquals(ServerEnvironment.DEV, rig.prefs.getServerEnvironment());
        assertFalse(file().contains("PhoneNum"));
    }

    @Test
    public void offTodayLastsTheDayAndInterstitialsWaitADay() throws Exception {
        rig = ScreenRig.booted(false);
        SharedPrefManager manager = rig.prefs;
        manager.setReminderState(0);
        manager.setReminderState(2);
        assertEquals(2, manager.getReminderState());
        file().edit().putInt("ReminderStateDay", 0).commit();
        assertEquals(0, manager.getReminderState());

        assertTrue(manager.canShowInterstitial());
        manager.markLinkShown(7);
        assertTrue(manager.getShownLinkIds().contains(7));
        assertFalse(manager.canShowInterstitial());
        file().edit().putLong("SeenLastHtmlLinkTimeStamp", System.currentTimeMillis() - 25 * 3600_000L).commit();
        assertTrue(manager.canShowInterstitial());
    }
}
