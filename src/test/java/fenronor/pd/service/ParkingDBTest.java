package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The places where the user parks, kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDBTest {

    @Test
    public void theParkingPlacesAreKeptInTheAppsOwnStorage() {
        Context app = RuntimeEnvironment.getApplication();
        new ParkingDB(app).enterParking(32.0700f, 34.7900f);

        assertEquals(1, new ParkingDB(app).mParkingPlaceCounter);
        String[] shared = Environment.getExternalStorageDirectory().list();
        assertTrue(shared == null || shared.length == 0);
    }
}
