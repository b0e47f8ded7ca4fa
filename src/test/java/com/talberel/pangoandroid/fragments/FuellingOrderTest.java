package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.FuellingDifferentAmountFragment;
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fuelling order screen in the running app, the user joined to fuelling with a password: the order's rules
 * (station, pump, fuel type), the fuelling's summary screen, and the sum limit's choices with another amount, which
 * may not pass the profile's limit.
 */
@RunWith(RobolectricTestRunner.class)
public class FuellingOrderTest {

    private ScreenRig rig;
    private FuellingVM vm;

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
        vm = rig.viewModel(FuellingVM.class);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private <T extends View> T view(int id) {
        return rig.top().requireView().findViewById(id);
    }

    private void expectError(FuellingVM.FuellingErrorUI error) {
        vm.onStartFuelling();
        assertEquals(error, vm.getErrorUiEvent().getValue());
    }

    /** Taps the item at the position of the sheet on top. */
    private void choose(int position) {
        RecyclerView list = view(R.id.rv_limit);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(position).performClick();
        rig.idle();
    }

    @Test
    public void orderNeedsStationPumpAndFuelThenTheSummaryShowsWhatWasFuelled() throws Exception {
        expectError(FuellingVM.FuellingErrorUI.STATION);
        vm.loadStations();
        rig.await(() -> vm.getStations() != null);
        vm.onStationSelected(vm.getStations().get(1));
        expectError(FuellingVM.FuellingErrorUI.PUMP_EMPTY);
        vm.onPumpSelected("25");
        expectError(FuellingVM.FuellingErrorUI.PUMP_ERROR);
        vm.onPumpSelected("3");
        expectError(FuellingVM.FuellingErrorUI.FUEL_TYPE);

        vm.onFuelTypeSelected(new FuellingBottomSheetsData(1, "95"));
        vm.onSumLimitSelected(new FuellingBottomSheetsData(2, "150 \u20aa"));
        vm.onStartFuelling();
        rig.await(() -> rig.destination() == R.id.fuelling_online);

        rig.server.advanceMinutes(1);
        vm.stopFuelling();
        rig.await(() -> !Boolean.TRUE.equals(vm.getLoadingState().getValue()));
        vm.loadSummary();
        rig.await(() -> !vm.totalPrice().isEmpty());

        rig.navigate(R.id.fuelling_summary, null);
        assertEquals("10.00", ((TextView) view(R.id.tv_liters_amount)).getText().toString());
        assertEquals("75.00", ((TextView) view(R.id.tv_price_sum)).getText().toString());
    }

    @Test
    public void theSumIsChosenFromTheSheetOrAnotherAmountWithinTheProfilesLimit() throws Exception {
        view(R.id.v_fuelling_tank_container).performClick();
        rig.idle();
        choose(0);
        assertTrue(vm.getTankEvent().getValue().startsWith("100"));

        view(R.id.v_fuelling_tank_container).performClick();
        rig.idle();
        RecyclerView sums = view(R.id.rv_limit);
        choose(sums.getAdapter().getItemCount() - 1); // the last choice: another amount
        assertTrue(rig.top() instanceof FuellingDifferentAmountFragment);
        PEditTextWithCloseView field = view(R.id.et_different_amount);
        field.getEditTextView().setText("600"); // over the profile's 500
        view(R.id.tv_finish_amount).performClick();
        rig.idle();
        assertEquals(View.VISIBLE, view(R.id.tv_different_amount_error).getVisibility());
        assertTrue(vm.getTankEvent().getValue().startsWith("100"));

        field.getEditTextView().setText("250");
        view(R.id.tv_finish_amount).performClick();
        rig.idle();
        assertEquals("250", vm.getTankEvent().getValue());
        assertFalse(rig.top() instanceof FuellingDifferentAmountFragment);
    }

    @Test
    public void anotherAmountTypedDigitByDigitKeepsAllItsDigits() throws Exception {
        view(R.id.v_fuelling_tank_container).performClick();
        rig.idle();
        RecyclerView sums = view(R.id.rv_limit);
        choose(sums.getAdapter().getItemCount() - 1); // the last choice: another amount
        PEditTextWithCloseView field = view(R.id.et_different_amount);
        EditText input = field.getEditTextView();
        for (char digit : "1200".toCharArray()) {
            input.getText().insert(input.getSelectionStart(), String.valueOf(digit));
        }
        assertEquals("1200 \u20aa", field.getText());
        view(R.id.tv_finish_amount).performClick();
        rig.idle();
        assertEquals(View.VISIBLE, view(R.id.tv_different_amount_error).getVisibility()); // over the profile's 500
    }
}
