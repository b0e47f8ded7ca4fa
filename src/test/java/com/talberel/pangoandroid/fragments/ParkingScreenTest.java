package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.ScreenInjector;
import com.talberel.pangoandroid.dialogs.ParkingEndedDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.vm.ParkingRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The main parking screen (navigation_parking) over the stand-in server: the user's car and zone, a parking started and ended by its button. */
@RunWith(RobolectricTestRunner.class)
public class ParkingScreenTest {

    private ParkingRig p;
    private NavHostFragment navHost;

    @Before
    public void setUp() throws Exception {
        p = new ParkingRig();
        AccountScreensTest.Host.injector = new ScreenInjector(p.vm, p.strings, p.params, p.rig.utils,
                p.rig.languageManager, new PFirebaseAnalytics(p.rig.app));
        AccountScreensTest.Host host = Robolectric.buildActivity(AccountScreensTest.Host.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        NavController controller = navHost.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.xml.main_graph);
        graph.setStartDestination(R.id.navigation_parking);
        controller.setGraph(graph, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        p.stop();
    }

    private Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tapParkingButton() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's double-tap guard
        screen().requireView().findViewById(R.id.frameLayout_parking_button).performClick();
    }

    @Test
    public void theCarAndZoneShowAndTheButtonStartsAndEndsAParkingWithItsCost() {
        assertTrue(screen() instanceof ParkingFragment);
        p.standAt(p.rig.server.cityCenter(2)); // Old City, 6.00 an hour
        View view = screen().requireView();
        ParkingRig.await(() -> "Old City".equals(text(view, R.id.textView_zone_number)));
        assertEquals(p.vm.getCurrentCar().getNumberFormatted(), text(view, R.id.carNumberTextView));

        tapParkingButton();
        ParkingRig.await(p::parking);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen().requireView().findViewById(R.id.tv_end_parking_timer).getVisibility());

        p.rig.server.advanceMinutes(30);
        tapParkingButton();
        ParkingRig.await(() -> !p.parking()
                && screen().getChildFragmentManager().findFragmentByTag(ParkingEndedDialog.TAG) != null);
        View summary = screen().getChildFragmentManager().findFragmentByTag(ParkingEndedDialog.TAG).requireView();
        assertNotNull(summary);
        assertTrue(text(summary, R.id.parking_ended_cost_value).contains("3.00"));
    }
}
