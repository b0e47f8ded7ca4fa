package com.fenronor.spotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void acceptingTheTermsOpensTheMapScreenAndIsRemembered() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog terms = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(terms.isShowing());

        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getBoolean(StartActivity.PREF_BOOL_FIRST_RUN, true));
        assertTrue(prefs.getBoolean(StartActivity.ACCEPT_TERMS, false));
    }

    @Test
    public void decliningTheTermsClosesWithoutTheMapAndAsksAgainNextTime() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(StartActivity.PREF_BOOL_FIRST_RUN, false));
    }
}
