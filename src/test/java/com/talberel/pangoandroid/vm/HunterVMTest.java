package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.HunterSearchEntity;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.Prediction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The parking search, by the running app's view model, against the stand-in server: the lots around the user within the inner
 * radius, each once; a typed place's suggestions; a chosen suggestion moving the map to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HunterVMTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The view model, with the location allowed and the user at 32.0853, 34.7818. */
    private HunterVM vmWithTheUserLocated() {
        Application app = rig.app;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0853);
        here.setLongitude(34.7818);
        shadowOf(system).simulateLocation(here);
        return rig.viewModel(HunterVM.class);
    }

    @Test
    public void lotsAroundTheUserAndASearchedPlace() throws Exception {
        HunterVM vm = vmWithTheUserLocated();
        vm.checkGpsEnabled();
        rig.await(() -> vm.getParkingLotsLiveData().getValue() != null);
        List<ParkingLot> lots = vm.getParkingLotsLiveData().getValue().first;
        assertEquals(1, lots.size());
        assertEquals(101, lots.get(0).getId());

        vm.onQueryChanged("harbour");
        rig.await(() -> vm.getSearchLiveData().getValue() != null
                && vm.getSearchLiveData().getValue().getSearchState() == HunterSearchEntity.SearchState.SUGGESTION_BACK_FROM_API);
        HunterSearchEntity search = vm.getSearchLiveData().getValue();
        assertEquals(HunterSearchEntity.SearchState.SUGGESTION_BACK_FROM_API, search.getSearchState());
        assertEquals(1, search.getSuggestionList().size());
        Prediction harbour = search.getSuggestionList().get(0);
        assertEquals("5 Harbour Rd, City 1", harbour.getDescription());

        vm.onSuggestionClick(harbour);
        rig.await(() -> vm.getCameraLiveData().getValue() != null
                && Math.abs(vm.getCameraLiveData().getValue().target.latitude - 32.0950) < 1e-6);
        assertEquals(32.0950, vm.getCameraLiveData().getValue().target.latitude, 1e-6);
        assertEquals(34.7750, vm.getCameraLiveData().getValue().target.longitude, 1e-6);
        assertEquals("5 Harbour Rd, City 1", vm.getSearchText());
    }

    @Test
    public void theMyLocationTapLoadsTheLotsAroundAndAnAreaWithoutLotsShowsNone() throws Exception {
        HunterVM vm = vmWithTheUserLocated();
        vm.onMyLocationClick();
        rig.await(() -> Boolean.FALSE.equals(vm.getLoadingEvent().getValue()));
        assertEquals(101, vm.getParkingLotsLiveData().getValue().first.get(0).getId());

        // the map moved far from every lot (past half the outer radius): the lots there are asked for
        vm.onMapMoved(33.0, 35.5, vm.getZoomLevel());
        rig.await(() -> Boolean.FALSE.equals(vm.getLoadingEvent().getValue()));
        assertEquals(0, vm.getParkingLotsLiveData().getValue().first.size());
    }
}
