package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void languageIsSwitchedAndKept() {
        LanguageManager manager = new LanguageManager(app, new Gson(), new PLogger());
        assertEquals("he", manager.getLanguageShortcut());
        assertEquals(View.LAYOUT_DIRECTION_RTL, manager.getCurrentLanguage().getDirection());

        manager.setCurrentLanguage(new LanguageManager.Language(2, "en"));

        LanguageManager afterRestart = new LanguageManager(app, new Gson(), new PLogger());
        assertEquals(2, afterRestart.getLanguageCode());
        assertEquals("en", afterRestart.getCurrentLanguage().getLanguageShortcut());
        assertEquals(View.LAYOUT_DIRECTION_LTR, afterRestart.getCurrentLanguage().getDirection());
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
