package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the station (search and list) and the pump of the fuelling, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class FuellingStationsTest {

    private ScreenRig rig;
    private FuellingVM vm;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        rig.navigate(R.id.fuelling_on_boarding, null);
        vm = rig.viewModel(FuellingVM.class);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private RecyclerView list(int id) {
        RecyclerView list = rig.top().requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void searchFiltersTheServiceStationsAndChoosesOne() throws Exception {
        rig.navigate(R.id.fuelling_search, null);
        rig.await(() -> rig.top() instanceof FuellingSearchFragment
                && list(R.id.rv_station_list).getAdapter().getItemCount() == 2);

        ((EditText) rig.top().requireView().findViewById(R.id.et_station_location)).setText("zzz");
        rig.await(() -> rig.top().requireView().findViewById(R.id.g_no_result).getVisibility() == View.VISIBLE);
        ((EditText) rig.top().requireView().findViewById(R.id.et_station_location)).setText("8");
        rig.await(() -> list(R.id.rv_station_list).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, rig.top().requireView().findViewById(R.id.g_no_result).getVisibility());

        list(R.id.rv_station_list).getChildAt(0).performClick();
        rig.await(() -> !(rig.top() instanceof FuellingSearchFragment));
        assertEquals(8, vm.getStationEvent().getValue().getStationId());
    }

    @Test
    public void emptyingTheSearchShowsEveryStationAgain() throws Exception {
        rig.navigate(R.id.fuelling_search, null);
        rig.await(() -> rig.top() instanceof FuellingSearchFragment
                && list(R.id.rv_station_list).getAdapter().getItemCount() == 2);
        EditText search = rig.top().requireView().findViewById(R.id.et_station_location);
        search.setText("8");
        rig.await(() -> list(R.id.rv_station_list).getAdapter().getItemCount() == 1);
        search.getText().delete(0, 1); // backspace
        rig.await(() -> list(R.id.rv_station_list).getAdapter().getItemCount() == 2);
    }

    @Test
    public void stationListChoosesAStationAndThePumpIsChosenOnlyOnceAStationIs() throws Exception {
        rig.navigate(R.id.fuelling_pump, null);
        rig.await(() -> rig.top() instanceof com.talberel.pangoandroid.dialogs.PumpBS
                && list(R.id.rv_pumps).getChildCount() > 0);
        list(R.id.rv_pumps).getChildAt(3).performClick();
        rig.await(() -> vm.getErrorUiEvent().getValue() != null);
        assertEquals(FuellingVM.FuellingErrorUI.STATION_NOT_CHOSEN, vm.getErrorUiEvent().getValue());
        assertNull(vm.getPumpEvent().getValue());

        vm.loadStations();
        rig.await(() -> vm.getStations() != null);
        rig.navigate(R.id.fuelling_station_list, null);
        rig.await(() -> rig.top() instanceof com.talberel.pangoandroid.dialogs.StationListBS
                && list(R.id.rv_station_list_bs).getChildCount() == 2);
        list(R.id.rv_station_list_bs).getChildAt(0).performClick();
        rig.await(() -> !(rig.top() instanceof com.talberel.pangoandroid.dialogs.StationListBS));
        assertEquals(7, vm.getStationEvent().getValue().getStationId());

        rig.navigate(R.id.fuelling_pump, null);
        rig.await(() -> rig.top() instanceof com.talberel.pangoandroid.dialogs.PumpBS
                && list(R.id.rv_pumps).getChildCount() > 0);
        list(R.id.rv_pumps).getChildAt(3).performClick();
        rig.await(() -> "4".equals(vm.getPumpEvent().getValue()));
    }
}
