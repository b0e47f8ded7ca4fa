package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route handed to the navigation app: a labelled place by car, turn-by-turn when walking or avoiding traffic. */
@RunWith(RobolectricTestRunner.class)
public class PNavigationManagerTest {

    @Test
    public void routesGoToTheNavigationApp() {
        Application app = RuntimeEnvironment.getApplication();
        PNavigationManager.getInstance().navigate(app, 32.0853, 34.781768);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent route = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo:32.085300,34.781768?q=32.085300,34.781768", route.getDataString());

        PNavigationManager.getInstance().navigate(app, 1.5, 2.25, false, "Lot 7, Main St", false, true, false, false, null);
        assertEquals("geo:1.500000,2.250000?q=1.500000,2.250000(Lot%207%2C%20Main%20St)",
                shadowOf(app).getNextStartedActivity().getDataString());

        PNavigationManager.getInstance().navigate(app, 1.5, 2.25, true, null, false, true, false, false, null);
        assertEquals("google.navigation:q=1.500000,2.250000&mode=w", shadowOf(app).getNextStartedActivity().getDataString());

        // avoiding traffic needs both the screen's wish and the user's setting
        PNavigationManager.getInstance().navigate(app, 1.5, 2.25, false, null, false, true, true, false, null);
        assertEquals("geo:1.500000,2.250000?q=1.500000,2.250000", shadowOf(app).getNextStartedActivity().getDataString());
        PNavigationManager.getInstance().navigate(app, 1.5, 2.25, false, null, false, true, true, true, null);
        assertEquals("google.navigation:q=1.500000,2.250000&mode=d&avoid=th", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
