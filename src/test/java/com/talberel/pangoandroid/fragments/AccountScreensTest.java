package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.FragmentInjector;
import com.talberel.pangoandroid.base.ScreenInjector;
import com.talberel.pangoandroid.dialogs.ParkingReminderState;
import com.talberel.pangoandroid.dialogs.ReminderPreferencesBS;
import com.talberel.pangoandroid.vm.EmailUpdateVM;
import com.talberel.pangoandroid.vm.GeneralVM;
import com.talberel.pangoandroid.vm.MyAccountVM;
import com.talberel.pangoandroid.vm.VmRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/** The account screens on the main graph: personal area to personal details to the e-mail update, and the extra services. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** Hosts the graph's screens as the main activity does, injecting them. */
    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        static AndroidInjector<Fragment> injector;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return injector;
        }
    }

    private VmRig rig;
    private NavHostFragment navHost;

    @Before
    public void setUp() throws Exception {
        rig = new VmRig(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private NavController open(int start, Bundle args, ViewModel... models) {
        Host.injector = new FragmentInjector(rig.strings, rig.params, rig.repo.utils, rig.analytics, models);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        NavController controller = navHost.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.xml.main_graph);
        graph.setStartDestination(start);
        controller.setGraph(graph, args);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private View screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private String text(int id) {
        TextView view = screen().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void personalAreaLeadsToPersonalDetailsAndTheEmailUpdateSavesTheNewAddress() throws Exception {
        MyAccountVM account = rig.myAccountVM();
        EmailUpdateVM email = rig.emailUpdateVM();
        NavController nav = open(R.id.navigation_personal_area, null, account, email);

        // the account the server gives: it may edit cars, so the drivers-and-cars row shows
        await(() -> screen().findViewById(R.id.tvDriverAndCars).getVisibility() == View.VISIBLE);
        screen().findViewById(R.id.divider8).performClick();
        assertEquals(R.id.personalDetailsFragment, nav.getCurrentDestination().getId());

        await(() -> "d@example.com".equals(text(R.id.personal_details_email)));
        screen().findViewById(R.id.personal_details_email).performClick();
        assertEquals(R.id.emailUpdateFragment, nav.getCurrentDestination().getId());

        EditText input = screen().findViewById(R.id.emailInput);
        assertEquals("d@example.com", input.getText().toString());
        input.setText("me@example.com");
        screen().findViewById(R.id.commercialAccountEditAccountSaveButton).performClick();
        assertEquals("dialog_email_ownership_verification", email.getDialogEvent().getValue().getDialogKey());
        email.onDialogPositiveAction("dialog_email_ownership_verification");
        shadowOf(Looper.getMainLooper()).idle();
        // saved: back on the personal details, which read the account again
        assertEquals(R.id.personalDetailsFragment, nav.getCurrentDestination().getId());
        await(() -> "me@example.com".equals(text(R.id.personal_details_email)));
    }

    @Test
    public void extraServicesScreenJoinsAfterTheUserApproves() throws Exception {
        GeneralVM general = rig.generalVM();
        open(R.id.pangoExtraFragment, MainGraphDirections.extraDirections(false, null).getArguments(), general);
        assertEquals(View.VISIBLE, screen().findViewById(R.id.start_registration).getVisibility());

        screen().findViewById(R.id.start_registration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment extra = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        DialogFragment approval = (DialogFragment) extra.getChildFragmentManager().getFragments().get(0);
        ((AlertDialog) approval.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen().findViewById(R.id.registration_icon).getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.start_registration).getVisibility());
    }

    @Test
    public void reminderSheetStoresTheChosenStateAndCloses() {
        MyAccountVM account = rig.myAccountVM();
        Host.injector = new ScreenInjector(account, rig.strings, rig.params, rig.repo.utils, rig.repo.languageManager, rig.analytics);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ReminderPreferencesBS sheet = new ReminderPreferencesBS();
        sheet.show(host.getSupportFragmentManager(), "reminder");
        shadowOf(Looper.getMainLooper()).idle();
        // weekdays until the user chooses
        assertTrue(((RadioButton) sheet.requireView().findViewById(R.id.rb_second)).isChecked());

        sheet.requireView().findViewById(R.id.rb_forth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ParkingReminderState.OFF, ParkingReminderState.Companion.fromValue(rig.repo.prefs.getReminderState()));
        assertFalse(sheet.isAdded());
    }
}
