package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parking lot ticket paid by its code, by the running app's view model, through the stand-in server: paid once, refused the second time. */
@RunWith(RobolectricTestRunner.class)
public class ParkingPaymentLotsVMTest {

    private ScreenRig rig;
    private ParkingPaymentLotsVM vm;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        vm = rig.viewModel(ParkingPaymentLotsVM.class);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void pay(String code) throws InterruptedException {
        vm.getNavigateToPayment().setValue(null);
        vm.submitCardNumber(code, false);
        rig.await(() -> vm.getNavigateToPayment().getValue() != null);
        assertEquals(Boolean.TRUE, vm.getNavigateToPayment().getValue());
        assertEquals(Boolean.FALSE, vm.getLoading().getValue());
    }

    @Test
    public void aTicketIsPaidOnceByTheLoggedInAccount() throws Exception {
        pay(" 12345678 ");
        assertEquals(rig.accountManager.getAccountId(), rig.server.ticketPaidBy("12345678"));
        assertEquals(R.drawable.ic_parking_lot_paid, vm.getIconResource());
        assertEquals("Ticket 12345678 paid", vm.getSubtitle());
        assertEquals(Boolean.TRUE, vm.getClearCardNumber().getValue());

        pay("12345678");
        assertEquals(R.drawable.ic_parking_lot_payment_failed, vm.getIconResource());
        assertTrue(vm.getSubtitle(), vm.getSubtitle().contains("paid already"));
    }
}
