package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The navigate-to-car screen hands over to a service of the app and closes. */
@RunWith(RobolectricTestRunner.class)
public class NavigateToCarTest {

    @Test
    public void openingTheScreenStartsAServiceAndCloses() {
        NavigateToCar screen = Robolectric.buildActivity(NavigateToCar.class).setup().get();
        Intent started = shadowOf(screen).getNextStartedService();
        assertNotNull(started);
        assertEquals(screen.getPackageName(), started.getComponent().getPackageName());
        assertTrue(screen.isFinishing());
    }
}
