package com.talberel.pangoandroid.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.talberel.pangoandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The parking button's timer: counted by the server's clock, and a reserved parking shows its cancel text instead. */
@RunWith(RobolectricTestRunner.class)
public class ParkingButtonTest {

    private ParkingButton button;

    @Before
    public void setUp() {
        button = new ParkingButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        button.setContent(new ParkingButtonContentModel(new ParkingButtonContentModel.State.Idle("Park", null),
                new ParkingButtonContentModel.State.End("End parking", null), new ParkingButtonContentModel.State.PreOrder("Cancel", null),
                new ParkingButtonContentModel.State.WillStart("Starts at", null)));
    }

    private String text(int id) {
        return ((TextView) button.findViewById(id)).getText().toString();
    }

    @Test
    public void theTimerCountsByTheServersClockWhenTheDeviceClockDiffers() {
        long now = System.currentTimeMillis();
        // the device runs 10 minutes ahead of the server, where the parking began 1:01:01 ago
        long serverNow = now - 10 * 60_000L;
        button.setParkingTimes(serverNow - 3_661_000L, serverNow + 3_600_000L, serverNow, false, true);
        button.refreshTimer();
        assertEquals("01:01:01", text(R.id.tv_end_parking_timer));
        assertEquals("End parking", text(R.id.tv_end_parking_text));

        // a server clock behind the start (the device's is past it) counts from the device's clock
        button.setParkingTimes(now - 60_000L, now + 3_600_000L, now - 120_000L, false, true);
        button.refreshTimer();
        assertEquals("00:01:00", text(R.id.tv_end_parking_timer));
    }

    @Test
    public void aReservedParkingShowsItsCancelTextInsteadOfTheTimer() {
        long now = System.currentTimeMillis();
        button.setParkingTimes(now + 3_600_000L, now + 7_200_000L, now, true, true);
        button.refreshTimer();
        assertEquals(View.GONE, button.findViewById(R.id.tv_end_parking_timer).getVisibility());
        assertEquals("Cancel", text(R.id.tv_end_parking_text));
        assertEquals("Park", text(R.id.tv_parking_idle));
    }

    @Test
    public void theParkingFaceShownTwiceStillCountsOneSecondEachSecond() {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        long now = System.currentTimeMillis();
        button.setParkingTimes(now - 61_000L, now + 3_600_000L, now, false, true);
        button.refreshTimer();
        button.showBack();
        button.showBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // one tick at once, one a second later
        assertEquals("00:01:03", text(R.id.tv_end_parking_timer));
    }
}
