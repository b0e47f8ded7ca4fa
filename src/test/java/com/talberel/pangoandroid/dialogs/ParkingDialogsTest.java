package com.talberel.pangoandroid.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.ScreenInjector;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.vm.ParkingRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/** The main parking screen's dialogs over its view model: a zone's message, the zone list, business or private, and the ended parking's summary. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDialogsTest {

    /** Hosts the dialogs as the main activity does, injecting them. */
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

    private ParkingRig p;
    private Host host;

    @Before
    public void setUp() throws Exception {
        p = new ParkingRig();
        Host.injector = new ScreenInjector(p.vm, p.strings, p.params, p.rig.utils, p.rig.languageManager,
                new PFirebaseAnalytics(p.rig.app));
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        p.stop();
    }

    private <D extends DialogFragment> D show(D dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void approvingTheZoneMessageStartsTheWaitingParking() {
        p.standAt(p.rig.server.cityCenter(2));
        ParkingZone zone = p.rig.gson.fromJson("{\"id\":1,\"cityId\":2,\"name\":\"Old City\",\"messageTitle\":\"Residents only\","
                + "\"messageDescription\":\"For residents\"}", ParkingZone.class);
        p.vm.onZoneSelected(zone);
        p.vm.sendParkingAction(ParkingAction.START_PARKING);
        ParkingZone asked = p.vm.getZoneMessage().getValue();

        ZoneChooseDialog dialog = new ZoneChooseDialog();
        Bundle args = new Bundle();
        args.putString("messageTitle", asked.getMessageTitle());
        args.putString("messageDescription", asked.getMessageDescription());
        dialog.setArguments(args);
        show(dialog);
        assertEquals("Residents only", ((TextView) dialog.requireView().findViewById(R.id.tv_zone_title)).getText().toString());

        dialog.requireView().findViewById(R.id.tv_zone_button).performClick();
        ParkingRig.await(p::parking);
        assertEquals(2, p.vm.getCurrentCar().getActiveParkingCityId());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aZoneChosenFromTheListParksThere() {
        p.standAt(p.rig.server.cityCenter(1)); // Center and Port
        p.vm.sendParkingAction(ParkingAction.START_PARKING);
        ParkingZonesDialog dialog = show(ParkingZonesDialog.newInstance(p.vm.getDefaultZone(), null));
        ListView list = dialog.requireView().findViewById(R.id.lv_parking_list);
        assertEquals(2, list.getAdapter().getCount());
        int port = "Port".equals(list.getAdapter().getItem(0)) ? 0 : 1;

        list.performItemClick(list.getAdapter().getView(port, null, list), port, port);
        ParkingRig.await(p::parking);
        assertEquals("Port", p.vm.getSelectedZone().getName());
        assertEquals(1, p.vm.getCurrentCar().getActiveParkingCityId());
    }

    @Test
    public void businessChosenForACarThatParksBothWays() {
        p.vm.getCurrentCar().setServerBusinessPrivateOption(Car.BusinessPrivateOptions.BOTH);
        BusinessPrivateSelectionBS sheet = show(new BusinessPrivateSelectionBS());
        assertTrue(p.vm.getBusinessPrivateData().getBottom().isOptionChecked()); // private until chosen

        sheet.requireView().findViewById(R.id.view_layer_business_private_selection_top).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(p.vm.getBusinessPrivateData().getTop().isOptionChecked());
        assertEquals(Car.BusinessPrivateOptions.BOTH, p.vm.getBusinessPrivateLabel().getValue().second);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void theEndedParkingSummaryShowsTimeCityAndCost() {
        p.standAt(p.rig.server.cityCenter(2)); // Old City, 6.00 an hour
        List<SendParkingActionResponse> answers = new ArrayList<>();
        p.vm.getParkingActionResponse().observeForever(answers::add);
        p.vm.sendParkingAction(ParkingAction.START_PARKING);
        ParkingRig.await(p::parking);
        p.rig.server.advanceMinutes(30);
        p.vm.onEndParkingClicked();
        ParkingRig.await(() -> answers.size() == 2 && !p.parking());

        Car car = p.vm.getCurrentCar();
        View summary = show(ParkingEndedDialog.newInstance(answers.get(1), car, !car.isParking())).requireView();
        assertEquals("00:30:00", text(summary, R.id.parking_ended_time_value));
        assertEquals("City 2", text(summary, R.id.parking_ended_city_value));
        assertTrue(text(summary, R.id.parking_ended_cost_value).contains("3.00"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
