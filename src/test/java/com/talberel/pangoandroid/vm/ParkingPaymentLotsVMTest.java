package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parking lot ticket paid by its code through the stand-in server: paid once, refused the second time. */
@RunWith(RobolectricTestRunner.class)
public class ParkingPaymentLotsVMTest {

    private RepoRig rig;
    private ParkingPaymentLotsVM vm;
    private PangoAccount account;

    @Before
    public void setUp() throws Exception {
        rig = new RepoRig();
        account = rig.registerAndLogIn();
        DataManager dataManager = new DataManager(rig.prefs, new PangoRingtoneManager(rig.app, rig.languageManager,
                new ParamsProvider(), rig.utils), new ParamsProvider(), rig.accountManager, rig.utils, rig.languageManager,
                rig.gson, rig.logger);
        vm = new ParkingPaymentLotsVM(rig.app, new StringsProvider(rig.app, rig.utils), rig.languageManager, dataManager,
                rig.prefs, rig.accountManager, new PLocationManager(rig.app, rig.utils, rig.logger),
                new SendParkingLotPaymentController(rig.retrofit.create(PApi.class), rig.networkUtils, rig.utils));
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void pay(String code) throws InterruptedException {
        vm.getNavigateToPayment().setValue(null);
        vm.submitCardNumber(code, false);
        for (int i = 0; i < 250 && vm.getNavigateToPayment().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, vm.getNavigateToPayment().getValue());
        assertEquals(Boolean.FALSE, vm.getLoading().getValue());
    }

    @Test
    public void aTicketIsPaidOnceByTheLoggedInAccount() throws Exception {
        pay(" 12345678 ");
        assertEquals(account.getId(), rig.server.ticketPaidBy("12345678"));
        assertEquals(R.drawable.ic_parking_lot_paid, vm.getIconResource());
        assertEquals("Ticket 12345678 paid", vm.getSubtitle());
        assertEquals(Boolean.TRUE, vm.getClearCardNumber().getValue());

        pay("12345678");
        assertEquals(R.drawable.ic_parking_lot_payment_failed, vm.getIconResource());
        assertTrue(vm.getSubtitle(), vm.getSubtitle().contains("paid already"));
    }
}
