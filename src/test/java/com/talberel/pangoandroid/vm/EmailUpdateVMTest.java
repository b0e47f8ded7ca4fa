package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.network.ApiState;
import com.talberel.pangoandroid.repos.RepoRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The e-mail update's rules: what is refused before any call, and what a save sends to the server. */
@RunWith(RobolectricTestRunner.class)
public class EmailUpdateVMTest {

    private VmRig rig;
    private EmailUpdateVM vm;

    @Before
    public void setUp() throws Exception {
        rig = new VmRig(true);
        vm = rig.emailUpdateVM();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private String serverEmail() throws Exception {
        ApiState<PangoAccount> state = rig.repo.accountRepository.refreshAccount(RepoRig.PHONE, "1").get(10, TimeUnit.SECONDS);
        return ((ApiState.Success<PangoAccount>) state).getData().getContactEmail();
    }

    @Test
    public void emptyOrMalformedAddressIsRefusedBeforeAnyCall() throws Exception {
        vm.submitEmail("");
        assertEquals(EditTextViewFieldType.EMAIL, vm.getErrorEntityLiveData().getValue().getType());

        vm.submitEmail("not-an-address");
        assertEquals(EditTextViewFieldType.EMAIL, vm.getErrorEntityLiveData().getValue().getType());
        assertNull(vm.getDialogEvent().getValue());
        assertEquals("d@example.com", serverEmail());
    }

    @Test
    public void saveAsksForOwnershipThenSendsTheVerifiedAddress() throws Exception {
        vm.submitEmail("new@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        // the server asks the user to confirm the address is theirs: nothing is stored yet
        assertEquals("dialog_email_ownership_verification", vm.getDialogEvent().getValue().getDialogKey());
        assertEquals("d@example.com", serverEmail());

        vm.onDialogPositiveAction("dialog_email_ownership_verification");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vm.getFinishLiveData().getValue());
        assertEquals("new@example.com", serverEmail());
    }
}
