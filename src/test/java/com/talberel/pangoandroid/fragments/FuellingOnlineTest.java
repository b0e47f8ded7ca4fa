package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.StationSlim;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubs.pango.PangoServer;

/** The fuelling order screen opening a pump through the service, and the online screen following the fuelling to its end, in the app's main activity. */
@RunWith(RobolectricTestRunner.class)
public class FuellingOnlineTest {

    private ScreenRig rig;
    private FuellingVM vm;
    private StationSlim station;

    /** The user joins fuelling with a password, then enters it: the order screen opens. */
    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        Bundle args = new Bundle();
        args.putString("header", "");
        args.putString("description", "");
        args.putBoolean("is_new_password", true);
        rig.navigate(R.id.fuelling_submit_user, args);
        ((EditText) view(R.id.et_pin_code)).setText("1357");
        view(R.id.tv_fueling_submit_user_finish).performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_main);
        rig.navigate(R.id.fuelling_password, null);
        ((EditText) view(R.id.et_pin_code_password)).setText("1357");
        rig.await(() -> rig.destination() == R.id.fuelling_main && rig.shown() instanceof FuellingFragment);
        vm = new ViewModelProvider(rig.activity).get(FuellingVM.class);
        vm.loadStations();
        rig.await(() -> vm.getStations() != null);
        station = vm.getStations().get(0);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private <T extends View> T view(int id) {
        return rig.shown().requireView().findViewById(id);
    }

    private void back() {
        rig.nav().popBackStack();
        rig.idle();
    }

    /** Taps the item at the position of the sheet on top, as the user chooses in it. */
    private void choose(int position) {
        List<Fragment> shown = rig.shown().getParentFragmentManager().getFragments();
        RecyclerView list = shown.get(shown.size() - 1).requireView().findViewById(R.id.rv_limit);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(position).performClick();
        rig.idle();
    }

    /** Station, pump, fuel (and a sum, when given) chosen on the order screen, then Start: the service opens the pump and the online screen follows it. */
    private void startFuelling(int pump, Integer sumChoice) throws InterruptedException {
        View start = view(R.id.tv_start_fuelling);
        rig.await(() -> vm.getCarSheetData().getValue() != null);
        assertFalse(start.isEnabled());

        view(R.id.tv_station_location).performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_search);
        vm.onStationSelected(station); // what the search does with the chosen row
        back();
        assertTrue(((TextView) view(R.id.tv_station_location)).getText().toString().endsWith(station.getStationName() + ", " + station.getCity()));

        ((PEditTextWithCloseView) view(R.id.et_fuelling_pump)).getEditTextView().performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_pump);
        vm.onPumpSelected(String.valueOf(pump)); // what the pump sheet does with the chosen pump
        back();

        view(R.id.v_fuelling_fuel_container).performClick();
        rig.idle();
        choose(0);
        assertTrue(start.isEnabled());
        if (sumChoice != null) {
            view(R.id.v_fuelling_tank_container).performClick();
            rig.idle();
            choose(sumChoice);
        }

        start.performClick();
        rig.await(() -> rig.destination() == R.id.fuelling_online);
        assertEquals(PangoServer.FUELLING_ACTIVE, rig.repo.server.fuellingStatusAt(station.getStationId(), pump));
    }

    /** The next look at the fuelling's status. */
    private void nextStatus() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FuellingVM.STATUS_POLL_MILLIS));
    }

    @Test
    public void theOrderOpensThePumpAndStoppingItShowsTheSummary() throws InterruptedException {
        startFuelling(4, null);
        rig.repo.server.advanceMinutes(2);
        TextView stop = view(R.id.tv_stop_fuelling);
        stop.performClick();
        rig.await(() -> rig.repo.server.fuellingStatusAt(station.getStationId(), 4) == PangoServer.FUELLING_STOPPED);
        rig.await(() -> { // a status answer still on its way may put the next look later
            nextStatus();
            return "20.00".equals(((TextView) view(R.id.tv_liters_amount)).getText().toString());
        });
        assertEquals("150.00", ((TextView) view(R.id.tv_price_sum)).getText().toString());
        assertFalse(stop.isEnabled());

        // back from the ended fuelling: the order screen opens its summary
        rig.activity.onBackPressed();
        rig.await(() -> rig.destination() == R.id.fuelling_summary);
        assertEquals("20.00", ((TextView) view(R.id.tv_liters_amount)).getText().toString());
    }

    @Test
    public void aFuellingThatReachesItsSumEndsByItselfWithTheSummary() throws InterruptedException {
        startFuelling(5, 0); // the first sum choice: 100
        rig.repo.server.advanceMinutes(5);
        rig.await(() -> { // a status answer still on its way may put the next look later
            nextStatus();
            return "13.33".equals(((TextView) view(R.id.tv_liters_amount)).getText().toString());
        });
        assertEquals(PangoServer.FUELLING_COMPLETE, rig.repo.server.fuellingStatusAt(station.getStationId(), 5));
        assertEquals("100.00", ((TextView) view(R.id.tv_price_sum)).getText().toString());
    }

    @Test
    public void thePumpIsChosenOnlyAfterTheStation() {
        ((PEditTextWithCloseView) view(R.id.et_fuelling_pump)).getEditTextView().performClick();
        rig.idle();
        assertEquals(R.id.fuelling_main, rig.destination());
        assertEquals(View.VISIBLE, view(R.id.tv_pump_error).getVisibility());
    }
}
