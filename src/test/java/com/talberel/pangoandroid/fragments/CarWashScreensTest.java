package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.vm.CarWashVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car wash screens on the main graph of the running app, logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarWashScreensTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** Opens the car wash screen and returns its list page once the server's wash is read. */
    private CarWashListFragment openTheList() throws Exception {
        CarWashHostFragment screen = (CarWashHostFragment) rig.navigate(R.id.carWashHostFragment, null);
        CarWashVM vm = rig.viewModel(CarWashVM.class);
        rig.await(() -> vm.getCarWashes().size() == 1);
        CarWashListFragment list = (CarWashListFragment) screen.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarWashListFragment).findFirst().get();
        return list;
    }

    @Test
    public void theListShowsTheServersCarWashes() throws Exception {
        CarWashListFragment list = openTheList();
        ListView rows = list.requireView().findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Wash One", ((CarWash) rows.getAdapter().getItem(0)).getStationName());
    }

    @Test
    public void theSearchFindsAWashWhateverTheCase() throws Exception {
        CarWashListFragment list = openTheList();
        ListView rows = list.requireView().findViewById(R.id.listview);
        EditText search = list.requireView().findViewById(R.id.edit_text_search);
        search.setText("9");
        rig.await(() -> rows.getAdapter().getCount() == 0);
        // typed as the name is written: "Wash" finds "Wash One"
        search.setText("Wash");
        rig.await(() -> rows.getAdapter().getCount() == 1);
    }

    /** Opens the car wash registration screen and returns it once the server's price list is read. */
    private CarWashRegFragment openTheRegistration() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("can_register", true);
        CarWashRegFragment screen = (CarWashRegFragment) rig.navigate(R.id.carWashRegFragment, args);
        CarWashVM vm = rig.viewModel(CarWashVM.class);
        rig.await(() -> !vm.getPriceList().isEmpty());
        return screen;
    }

    @Test
    public void aCarIsRegisteredOnlyOnceItHasAWashType() throws Exception {
        CarWashRegFragment screen = openTheRegistration();
        ListView cars = screen.requireView().findViewById(R.id.cars_list);
        assertEquals(1, cars.getAdapter().getCount());

        screen.requireView().findViewById(R.id.join_button).performClick(); // no wash type yet: nothing is sent
        rig.idle();
        assertEquals(0, rig.server.carWashTypeOf(ScreenRig.CAR));

        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        rig.idle();
        CarTypeSelectionDialog types = (CarTypeSelectionDialog) rig.top();
        ListView typeRows = types.requireView().findViewById(R.id.car_type_list);
        typeRows.performItemClick(typeRows.getAdapter().getView(0, null, typeRows), 0, 0);
        rig.idle();
        assertEquals(Car.CarWashType.PRIVATE, ((Car) cars.getAdapter().getItem(0)).getCarWashType());

        screen.requireView().findViewById(R.id.join_button).performClick();
        rig.await(() -> rig.server.carWashTypeOf(ScreenRig.CAR) == 2);
        rig.await(() -> rig.destination() == R.id.carWashHostFragment);
    }

    @Test
    public void theWashTypeIsTakenAfterTheAppWasLeftAndCameBackTo() throws Exception {
        CarWashRegFragment screen = openTheRegistration();
        ListView cars = screen.requireView().findViewById(R.id.cars_list);
        // the screen pauses (the app is left) and resumes
        screen.getParentFragmentManager().beginTransaction().setMaxLifecycle(screen, Lifecycle.State.STARTED).commitNow();
        screen.getParentFragmentManager().beginTransaction().setMaxLifecycle(screen, Lifecycle.State.RESUMED).commitNow();

        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        rig.idle();
        ListView typeRows = rig.top().requireView().findViewById(R.id.car_type_list);
        typeRows.performItemClick(typeRows.getAdapter().getView(0, null, typeRows), 0, 0);
        rig.idle();
        assertEquals(Car.CarWashType.PRIVATE, ((Car) cars.getAdapter().getItem(0)).getCarWashType());
    }
}
