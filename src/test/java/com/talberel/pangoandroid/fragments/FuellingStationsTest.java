package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the station (search and list) and the pump of the fuelling. */
@RunWith(RobolectricTestRunner.class)
public class FuellingStationsTest {

    private FuelRig rig;
    private FuelRig.Host host;

    @Before
    public void setUp() throws Exception {
        rig = new FuelRig();
        rig.logIn("0501112233", "1234567");
        host = rig.open(R.id.fuelling_on_boarding, null);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private RecyclerView list(int id) {
        RecyclerView list = host.view(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void searchFiltersTheServiceStationsAndChoosesOne() {
        host.nav().navigate(R.id.fuelling_search);
        FuelRig.settle(() -> host.screen() instanceof FuellingSearchFragment
                && list(R.id.rv_station_list).getAdapter().getItemCount() == 2);

        ((EditText) host.view(R.id.et_station_location)).setText("zzz");
        FuelRig.settle(() -> host.view(R.id.g_no_result).getVisibility() == View.VISIBLE);
        ((EditText) host.view(R.id.et_station_location)).setText("8");
        FuelRig.settle(() -> list(R.id.rv_station_list).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, host.view(R.id.g_no_result).getVisibility());

        list(R.id.rv_station_list).getChildAt(0).performClick();
        FuelRig.settle(() -> !(host.screen() instanceof FuellingSearchFragment));
        assertEquals(8, rig.fuellingVM.getStationEvent().getValue().getStationId());
    }

    @Test
    public void stationListChoosesAStationAndThePumpIsChosenOnlyOnceAStationIs() {
        host.nav().navigate(R.id.fuelling_pump);
        FuelRig.settle(() -> host.screen() instanceof com.talberel.pangoandroid.dialogs.PumpBS
                && list(R.id.rv_pumps).getChildCount() > 0);
        list(R.id.rv_pumps).getChildAt(3).performClick();
        FuelRig.settle(() -> rig.fuellingVM.getErrorUiEvent().getValue() != null);
        assertEquals(FuellingVM.FuellingErrorUI.STATION_NOT_CHOSEN, rig.fuellingVM.getErrorUiEvent().getValue());
        assertNull(rig.fuellingVM.getPumpEvent().getValue());

        rig.fuellingVM.loadStations();
        FuelRig.settle(() -> rig.fuellingVM.getStations() != null);
        host.nav().navigate(R.id.fuelling_station_list);
        FuelRig.settle(() -> host.screen() instanceof com.talberel.pangoandroid.dialogs.StationListBS
                && list(R.id.rv_station_list_bs).getChildCount() == 2);
        list(R.id.rv_station_list_bs).getChildAt(0).performClick();
        FuelRig.settle(() -> !(host.screen() instanceof com.talberel.pangoandroid.dialogs.StationListBS));
        assertEquals(7, rig.fuellingVM.getStationEvent().getValue().getStationId());

        host.nav().navigate(R.id.fuelling_pump);
        FuelRig.settle(() -> host.screen() instanceof com.talberel.pangoandroid.dialogs.PumpBS
                && list(R.id.rv_pumps).getChildCount() > 0);
        list(R.id.rv_pumps).getChildAt(3).performClick();
        FuelRig.settle(() -> "4".equals(rig.fuellingVM.getPumpEvent().getValue()));
    }
}
