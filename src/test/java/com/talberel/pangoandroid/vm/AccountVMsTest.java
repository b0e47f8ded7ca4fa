package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talberel.pangoandroid.dialogs.ParkingReminderState;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.enums.RouterEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal area's account read, the reminder choice, and joining the extra services. */
@RunWith(RobolectricTestRunner.class)
public class AccountVMsTest {

    private VmRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    private MyAccountVM myAccountVM() {
        return rig.myAccountVM();
    }

    private void awaitLoaded(MyAccountVM vm) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.FALSE.equals(vm.getLoading().getValue()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void personalAreaSendsALoggedOutUserToLoginAndReadsTheAccountOtherwise() throws Exception {
        rig = new VmRig(false);
        MyAccountVM loggedOut = myAccountVM();
        loggedOut.loadAccount();
        assertEquals(RouterEnum.LOGIN, loggedOut.getRouterEvents().getValue());
        rig.stop();

        rig = new VmRig(true);
        MyAccountVM vm = myAccountVM();
        vm.loadAccount();
        assertTrue(vm.getLoading().getValue());
        awaitLoaded(vm);
        assertFalse(vm.getLoading().getValue());
        PangoAccount account = vm.getAccount().getValue();
        assertEquals(rig.repo.accountManager.getAccountId(), account.getId());
        assertEquals("d@example.com", account.getContactEmail());
    }

    @Test
    public void reminderChoiceIsStoredAndToldToTheSheet() throws Exception {
        rig = new VmRig(true);
        MyAccountVM vm = myAccountVM();
        assertEquals(ParkingReminderState.WEEKDAY, vm.getParkingReminderState());
        vm.updateParkingReminderState(ParkingReminderState.OFF);
        assertEquals(ParkingReminderState.OFF, vm.getParkingReminderStateLiveData().getValue());
        assertEquals(ParkingReminderState.OFF, myAccountVM().getParkingReminderState());
    }

    @Test
    public void joiningTheExtraServicesMarksTheAccountRegistered() throws Exception {
        rig = new VmRig(true);
        GeneralVM vm = rig.generalVM();
        vm.registerToExtra();
        assertTrue(vm.getExtraRegistered().getValue());
        assertEquals(PangoAccount.ExtraRegistrationStatus.Registered, vm.getExtraRegistrationStatus());
    }
}
