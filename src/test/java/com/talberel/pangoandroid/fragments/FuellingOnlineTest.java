package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.StationSlim;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.pango.PangoServer;

/** The fuelling order screen opening a pump through the service, and the online screen following the fuelling to its end. */
@RunWith(RobolectricTestRunner.class)
public class FuellingOnlineTest {

    private FuelRig rig;
    private FuelRig.Host host;
    private StationSlim station;

    @Before
    public void setUp() throws Exception {
        rig = new FuelRig();
        rig.logIn("0501112233", "1234567");
        rig.registerVM.registerUser("1357");
        FuelRig.settle(() -> rig.registerVM.getNavigationEvent().getValue() != null);
        rig.fuellingVM.verifyPassword("1357");
        FuelRig.settle(() -> rig.fuellingVM.getNavigationEvent().getValue() != null);
        rig.fuellingVM.loadStations();
        FuelRig.settle(() -> rig.fuellingVM.getStations() != null);
        station = rig.fuellingVM.getStations().get(0);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void waitFor(int destination) {
        FuelRig.settle(() -> host.nav().getCurrentDestination().getId() == destination);
    }

    private void back() {
        host.nav().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the sheet's item at the position, as the user chooses in it. */
    private static void choose(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Station, pump, fuel (and a sum, when given) chosen on the order screen, then Start: the service opens the pump and the online screen follows it. */
    private void startFuelling(int pump, Integer sumChoice) {
        host = rig.open(R.id.fuelling_main, null);
        View start = host.view(R.id.tv_start_fuelling);
        FuelRig.settle(() -> rig.fuellingVM.getCarSheetData().getValue() != null);
        assertFalse(start.isEnabled());

        host.view(R.id.tv_station_location).performClick();
        waitFor(R.id.fuelling_search);
        rig.fuellingVM.onStationSelected(station); // what the search does with the chosen row
        back();
        assertTrue(((TextView) host.view(R.id.tv_station_location)).getText().toString().endsWith(station.getStationName() + ", " + station.getCity()));

        ((PEditTextWithCloseView) host.view(R.id.et_fuelling_pump)).getEditTextView().performClick();
        waitFor(R.id.fuelling_pump);
        rig.fuellingVM.onPumpSelected(String.valueOf(pump)); // what the pump sheet does with the chosen pump
        back();

        host.view(R.id.v_fuelling_fuel_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(host.view(R.id.rv_limit), 0);
        assertTrue(start.isEnabled());
        if (sumChoice != null) {
            host.view(R.id.v_fuelling_tank_container).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            choose(host.view(R.id.rv_limit), sumChoice);
        }

        start.performClick();
        waitFor(R.id.fuelling_online);
        assertEquals(PangoServer.FUELLING_ACTIVE, rig.server.fuellingStatusAt(station.getStationId(), pump));
    }

    @Test
    public void theOrderOpensThePumpAndStoppingItShowsTheSummary() {
        startFuelling(4, null);
        rig.server.advanceMinutes(2);
        TextView stop = host.view(R.id.tv_stop_fuelling);
        stop.performClick();
        FuelRig.settle(() -> rig.server.fuellingStatusAt(station.getStationId(), 4) == PangoServer.FUELLING_STOPPED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FuellingVM.STATUS_POLL_MILLIS));
        FuelRig.settle(() -> "20.00".equals(((TextView) host.view(R.id.tv_liters_amount)).getText().toString()));
        assertEquals("150.00", ((TextView) host.view(R.id.tv_price_sum)).getText().toString());
        assertFalse(stop.isEnabled());
    }

    @Test
    public void aFuellingThatReachesItsSumEndsByItselfWithTheSummary() {
        startFuelling(5, 0); // the first sum choice: 100
        rig.server.advanceMinutes(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FuellingVM.STATUS_POLL_MILLIS));
        FuelRig.settle(() -> "13.33".equals(((TextView) host.view(R.id.tv_liters_amount)).getText().toString()));
        assertEquals(PangoServer.FUELLING_COMPLETE, rig.server.fuellingStatusAt(station.getStationId(), 5));
        assertEquals("100.00", ((TextView) host.view(R.id.tv_price_sum)).getText().toString());
    }

    @Test
    public void thePumpIsChosenOnlyAfterTheStation() {
        host = rig.open(R.id.fuelling_main, null);
        ((PEditTextWithCloseView) host.view(R.id.et_fuelling_pump)).getEditTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fuelling_main, host.nav().getCurrentDestination().getId());
        assertEquals(View.VISIBLE, host.view(R.id.tv_pump_error).getVisibility());
    }
}
