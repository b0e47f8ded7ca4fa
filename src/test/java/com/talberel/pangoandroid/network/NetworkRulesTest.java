package com.talberel.pangoandroid.network;

import static com.talberel.pangoandroid.network.NetRig.LANG;
import static com.talberel.pangoandroid.network.NetRig.PASSWORD;
import static com.talberel.pangoandroid.network.NetRig.USER;
import static com.talberel.pangoandroid.network.NetRig.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talberel.pangoandroid.entities.PangoAccount;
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
import com.talberel.pangoandroid.network.responses.PTResponse;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCaseImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.LinkedHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.HttpException;

/** The rules the calls rest on: request signing, the server's errors as the app's, and no network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    private NetRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new NetRig();
    }

    @After
    public void tearDown() {
        rig.server.stop();
    }

    @Test
    public void theSignatureCoversTheValuesPutBeforeIt() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", AbsNetworkController.SHOP_NUMBER);
        params.put("carNumber", "1234567");
        params.put("signature", rig.networkUtils.getSignature(params));
        params.put("LangId", 2);
        assertTrue(get(rig.api.getParkingStatus(params)).getResults().getAnswerCode() == 1);

        params.put("carNumber", "7654321");
        try {
            get(rig.api.getParkingStatus(params));
            fail("a value changed after signing must be refused");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    /** The use case over the app's coroutine calls, as the repository joins them. */
    private PTBillingAccountUseCaseImpl billing() {
        PApiCoroutines api = rig.apiCoroutines;
        return new PTBillingAccountUseCaseImpl(new MainRepoCoroutinesImpl(new GetServicesController(api, rig.networkUtils),
                new PTTermsAndServicesController(api, rig.networkUtils, rig.utils),
                new PTPersonalDetailsController(api, rig.networkUtils, rig.utils),
                new PTPaymentURLController(api, rig.networkUtils, rig.utils),
                new PTUpdateCreditCardController(api, rig.networkUtils, rig.utils),
                new PTBillingAccountController(api, rig.networkUtils, rig.utils),
                new IParkedGetLocationAddressController(api),
                new IParkedGetAddressListController(api, rig.languageManager),
                new IParkedGetPlaceByIdController(api, rig.languageManager),
                new PTActivationLinkController(api, rig.networkUtils, rig.utils)));
    }

    private ApiState<PTResponse> fetchBilling(int accountId, String phone) throws InterruptedException {
        PTBillingAccountUseCaseImpl useCase = billing();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> useCase.fetchBillingAccount(accountId,
                USER, PASSWORD, phone, "1234567", 1, LANG, "PRODUCTION", rig.prefs.getUdid(), "t1", c));
    }

    @Test
    public void theServersErrorAnswerBecomesTheAppsError() throws Exception {
        PangoAccount account = rig.registerAndLogIn("0501234567", "1234567");
        assertTrue(fetchBilling(account.getId(), "0501234567") instanceof ApiState.Success);

        ApiState<PTResponse> refused = fetchBilling(999, "0509999999");
        assertEquals(new ApiError("Public transport", "The account is not registered", 3),
                ((ApiState.Failure) refused).getError());
    }

    @Test
    public void aRequestWithoutNetworkFailsInsteadOfAnswering() throws Exception {
        rig.server.stop();
        ApiState<PTResponse> state = fetchBilling(1, "0501234567");
        assertTrue(((ApiState.Failure) state).getException() instanceof IOException);
        try {
            get(rig.api.getParkingStatus(new LinkedHashMap<>()));
            fail("no answer without network");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
