package fenronor.pd.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location alarm of a HALF scenario: its interval follows the screen and whether the user walks. */
@RunWith(RobolectricTestRunner.class)
public class HALFLocationProviderTest {

    @Test
    public void aWalkingUserGetsTheMovingInterval() {
        MobilityService.myContext = RuntimeEnvironment.getApplication();
        HALFLocationProvider half = HALFLocationProvider.getInstance();
        // screen off adds 0 s; stationary 60 s, moving 120 s
        half.startNotifications(60, 0, 60, 120, "test", false, true);
        long seconds = Math.round((MobilityService.getHALFAlarmTime() - System.currentTimeMillis()) / 1000.0);
        half.stopNotifications();
        assertEquals(120, seconds);
    }
}
