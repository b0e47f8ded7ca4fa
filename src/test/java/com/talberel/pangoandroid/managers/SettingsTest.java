package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.ServerEnvironment;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new chain, as the app builds it on each start. */
    private SharedPrefManager start() {
        Gson gson = new Gson();
        SharedPrefHelper helper = new SharedPrefHelper(app, new SharedPrefUtils(app),
                new SharedPrefUtilsOldVersion(app), new EncryptedSharedPrefUtils(app, gson, new PLogger()));
        return new SharedPrefManager(helper, gson, new SealedClassTypeAdapterFactory());
    }

    @Test
    public void settingsAreKeptAcrossARestart() {
        SharedPrefManager first = start();
        first.setLoginDetails("0501234567", "1234567");
        first.setServerEnvironment(ServerEnvironment.STAGING);
        String udid = first.getUdid();

        SharedPrefManager second = start();
        assertEquals("0501234567", second.getLoginPhone());
        assertEquals("1234567", second.getLoginCarNumber());
        assertEquals(ServerEnvironment.STAGING, second.getServerEnvironment());
        assertEquals(udid, second.getUdid());

        second.clearUserData();
        assertEquals(null, start().getLoginPhone());
    }

    @Test
    public void oldVersionLoginIsMigrated() {
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("PhoneNum", "0529876543").putString("CarNum", "7654321")
                .putString("ServerEnv", "Dev").commit();

        SharedPrefManager manager = start();
        assertEquals("0529876543", manager.getLoginPhone());
        assertEquals("7654321", manager.getLoginCarNumber());
        assertEquals(ServerEnvironment.DEV, manager.getServerEnvironment());
        assertFalse(app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).contains("PhoneNum"));
    }

    @Test
    public void offTodayLastsTheDayAndInterstitialsWaitADay() {
        SharedPrefManager manager = start();
        manager.setReminderState(0);
        manager.setReminderState(2);
        assertEquals(2, manager.getReminderState());
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("ReminderStateDay", 0).commit();
        assertEquals(0, start().getReminderState());

        assertTrue(manager.canShowInterstitial());
        manager.markLinkShown(7);
        assertTrue(manager.getShownLinkIds().contains(7));
        assertFalse(start().canShowInterstitial());
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putLong("SeenLastHtmlLinkTimeStamp", System.currentTimeMillis() - 25 * 3600_000L).commit();
        assertTrue(manager.canShowInterstitial());
    }
}
