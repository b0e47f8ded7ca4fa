package com.talberel.pangoandroid.usecase;

import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.viewstate.PTPaymentViewState;
import com.talberel.pangoandroid.vm.PTRegistrationVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public transport registration's payment step, by the running app's view model through its use case and the coroutine repository. */
@RunWith(RobolectricTestRunner.class)
public class PTRegistrationUseCasesTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void thePaymentPageIsTheServersOneForTheAccount() throws Exception {
        PTRegistrationVM vm = rig.viewModel(PTRegistrationVM.class);
        vm.startPaymentUrlRequest();
        rig.await(() -> vm.getPaymentViewState().getValue() instanceof PTPaymentViewState.UpdateWebView);
        String url = ((PTPaymentViewState.UpdateWebView) vm.getPaymentViewState().getValue()).getUrl();
        assertTrue(url, url.endsWith("pt/pay/" + rig.accountManager.getAccountId()));
    }
}
