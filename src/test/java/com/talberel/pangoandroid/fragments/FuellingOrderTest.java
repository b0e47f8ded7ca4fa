package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fuelling order's rules (station, pump, fuel type), the fuelling the service runs, and its summary screen. */
@RunWith(RobolectricTestRunner.class)
public class FuellingOrderTest {

    private FuelRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new FuelRig();
        rig.logIn("0501112233", "1234567");
        rig.registerVM.registerUser("1357");
        FuelRig.settle(() -> rig.registerVM.getNavigationEvent().getValue() != null);
        rig.fuellingVM.verifyPassword("1357");
        FuelRig.settle(() -> rig.fuellingVM.getNavigationEvent().getValue() != null);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void expectError(FuellingVM.FuellingErrorUI error) {
        rig.fuellingVM.onStartFuelling();
        assertEquals(error, rig.fuellingVM.getErrorUiEvent().getValue());
    }

    @Test
    public void orderNeedsStationPumpAndFuelThenTheSummaryShowsWhatWasFuelled() {
        FuellingVM vm = rig.fuellingVM;
        expectError(FuellingVM.FuellingErrorUI.STATION);
        vm.loadStations();
        FuelRig.settle(() -> vm.getStations() != null);
        vm.onStationSelected(vm.getStations().get(1));
        expectError(FuellingVM.FuellingErrorUI.PUMP_EMPTY);
        vm.onPumpSelected("25");
        expectError(FuellingVM.FuellingErrorUI.PUMP_ERROR);
        vm.onPumpSelected("3");
        expectError(FuellingVM.FuellingErrorUI.FUEL_TYPE);

        vm.onFuelTypeSelected(new FuellingBottomSheetsData(1, "95"));
        vm.onSumLimitSelected(new FuellingBottomSheetsData(2, "150 \u20aa"));
        vm.onStartFuelling();
        FuelRig.settle(() -> vm.getNavigationEvent().getValue() != null
                && vm.getNavigationEvent().getValue().getActionId() == R.id.action_to_online_fuelling);

        rig.server.advanceMinutes(1);
        vm.stopFuelling();
        FuelRig.settle(() -> !Boolean.TRUE.equals(vm.getLoadingState().getValue()));
        vm.loadSummary();
        FuelRig.settle(() -> !vm.totalPrice().isEmpty());

        FuelRig.Host host = rig.open(R.id.fuelling_summary, null);
        assertEquals("10.00", ((TextView) host.view(R.id.tv_liters_amount)).getText().toString());
        assertEquals("75.00", ((TextView) host.view(R.id.tv_price_sum)).getText().toString());
    }
}
