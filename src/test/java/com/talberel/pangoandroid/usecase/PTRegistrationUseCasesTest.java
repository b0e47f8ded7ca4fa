package com.talberel.pangoandroid.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.network.PApiCoroutines;
import com.talberel.pangoandroid.network.Result;
import com.talberel.pangoandroid.network.controllers.GetServicesController;
import com.talberel.pangoandroid.network.controllers.IParkedGetAddressListController;
import com.talberel.pangoandroid.network.controllers.IParkedGetLocationAddressController;
import com.talberel.pangoandroid.network.controllers.IParkedGetPlaceByIdController;
import com.talberel.pangoandroid.network.controllers.PTActivationLinkController;
import com.talberel.pangoandroid.network.controllers.PTBillingAccountController;
import com.talberel.pangoandroid.network.controllers.PTPaymentURLController;
import com.talberel.pangoandroid.network.controllers.PTPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.PTTermsAndServicesController;
import com.talberel.pangoandroid.network.controllers.PTUpdateCreditCardController;
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl;
import com.talberel.pangoandroid.repos.RepoRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public transport registration's steps through the use cases and the coroutine repository. */
@RunWith(RobolectricTestRunner.class)
public class PTRegistrationUseCasesTest {

    private RepoRig rig;
    private MainRepoCoroutinesImpl repo;

    @Before
    public void setUp() throws Exception {
        rig = new RepoRig();
        PApiCoroutines api = rig.retrofit.create(PApiCoroutines.class);
        repo = new MainRepoCoroutinesImpl(new GetServicesController(api, rig.networkUtils),
                new PTTermsAndServicesController(api, rig.networkUtils, rig.utils),
                new PTPersonalDetailsController(api, rig.networkUtils, rig.utils),
                new PTPaymentURLController(api, rig.networkUtils, rig.utils),
                new PTUpdateCreditCardController(api, rig.networkUtils, rig.utils),
                new PTBillingAccountController(api, rig.networkUtils, rig.utils),
                new IParkedGetLocationAddressController(api),
                new IParkedGetAddressListController(api, rig.languageManager),
                new IParkedGetPlaceByIdController(api, rig.languageManager),
                new PTActivationLinkController(api, rig.networkUtils, rig.utils));
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void personalDetailsRefusedToAnUnknownAccountThenPaymentPageOfARegisteredOne() throws Exception {
        SendPersonalDetailsPTUseCaseImpl details = new SendPersonalDetailsPTUseCaseImpl(repo);
        Result<?> refused = RepoRig.run((s, c) -> details.sendPersonalDetails(999, RepoRig.USER, RepoRig.PASSWORD,
                "0509999999", RepoRig.CAR, 1, 1, "PRODUCTION", "u1", null, null, "d@example.com", null, null, null, c));
        assertEquals(new Result.Error<>("Public transport", "The account is not registered"), refused);

        PangoAccount account = rig.registerAndLogIn();
        Result<?> sent = RepoRig.run((s, c) -> details.sendPersonalDetails(account.getId(), RepoRig.USER,
                RepoRig.PASSWORD, RepoRig.PHONE, RepoRig.CAR, account.getDefaultDriverId(), 1, "PRODUCTION", "u1",
                "Dana", "Levi", null, null, null, null, c));
        assertTrue(sent instanceof Result.Success);

        PTPaymentUrlUseCaseImpl payment = new PTPaymentUrlUseCaseImpl(repo);
        Result<?> page = RepoRig.run((s, c) -> payment.getPaymentUrl(account.getId(), RepoRig.USER, RepoRig.PASSWORD,
                RepoRig.PHONE, RepoRig.CAR, account.getDefaultDriverId(), 1, "PRODUCTION", "u1", c));
        PTPaymentURLResponse response = (PTPaymentURLResponse) ((Result.Success<?>) page).getValue();
        assertTrue(response.getPayload().getUrl().endsWith("pt/pay/" + account.getId()));
    }
}
