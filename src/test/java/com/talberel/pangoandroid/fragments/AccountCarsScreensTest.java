package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.vm.DriversCarsVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The driver form and the month selection, reached through the main graph of the running app. */
@RunWith(RobolectricTestRunner.class)
public class AccountCarsScreensTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private String text(int id) {
        return ((TextView) rig.shown().requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theDriverFormShowsTheChosenDriverAndAddsANewOne() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("is_driver", true);
        rig.navigate(R.id.driversAndCarsFragment, args);
        RecyclerView drivers = rig.activity.findViewById(R.id.driver_list_rv);
        rig.await(() -> drivers.getChildCount() > 1);
        // the account may edit its drivers: a driver's row opens the form with the driver
        drivers.getChildAt(1).performClick();
        rig.idle();
        assertEquals(R.id.driverDetailsFragment, rig.destination());
        assertEquals(RepoRig.PHONE, text(R.id.driver_phone));

        rig.nav().popBackStack();
        DriversCarsVM vm = new ViewModelProvider(rig.activity).get(DriversCarsVM.class);
        vm.setDetailsMode(DriversCarsVM.DetailsMode.ADD_DRIVER);
        rig.navigate(R.id.action_to_driver_form, null);
        assertEquals("", text(R.id.driver_phone));
        View form = rig.shown().requireView();
        // no first name: the field tells why and takes the focus; the form stays
        ((EditText) form.findViewById(R.id.driver_phone)).setText("0527654321");
        ((EditText) form.findViewById(R.id.driver_last_name)).setText("Cohen");
        form.findViewById(R.id.driver_save).performClick();
        rig.idle();
        EditText firstName = form.findViewById(R.id.driver_first_name);
        assertEquals("Enter a first name", String.valueOf(firstName.getError()));
        assertTrue(firstName.isFocused());
        assertEquals(R.id.driverDetailsFragment, rig.destination());

        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.driver_phone)).setText(RepoRig.PHONE);
        ((EditText) form.findViewById(R.id.driver_first_name)).setText("Dana");
        ((EditText) form.findViewById(R.id.driver_last_name)).setText("Cohen");
        form.findViewById(R.id.driver_save).performClick();
        // a phone already among the drivers: the server refuses, the form stays with its message
        rig.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(R.id.driverDetailsFragment, rig.destination());

        ((EditText) form.findViewById(R.id.driver_phone)).setText("0527654321");
        form.findViewById(R.id.driver_save).performClick();
        // saved on the server: the form closes back to the list
        rig.await(() -> rig.destination() == R.id.driversAndCarsFragment);
    }

    @Test
    public void theMonthSelectionReturnsTheTappedMonth() throws Exception {
        Bundle args = new Bundle();
        args.putInt("month_position", 0);
        rig.nav().navigate(R.id.monthSelectionDialog, args);
        rig.idle();
        Fragment host = rig.activity.getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().getFragments()
                .get(host.getChildFragmentManager().getFragments().size() - 1);
        View sign = dialog.requireView().findViewById(R.id.tv_month_selection_sign_button);
        // nothing chosen yet: the button waits for a month
        assertFalse(sign.isEnabled());
        RecyclerView months = dialog.requireView().findViewById(R.id.lv_month_selection_list);
        rig.await(() -> months.getChildCount() > 2);
        months.getChildAt(2).performClick();
        assertTrue(sign.isEnabled());
        sign.performClick();
        rig.idle();

        DriversCarsVM vm = new ViewModelProvider(rig.activity).get(DriversCarsVM.class);
        Pair<Integer, String> month = vm.getSelectedMonthLiveData().getValue();
        assertEquals(3, (int) month.first);
        assertEquals(vm.getMonthList().get(2), month.second);
        assertFalse(dialog.isAdded());
    }
}
