package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;

/**
 * The payment card's first stage: the address of the server's card page for the account (the page
 * takes the card), or why the account's card cannot be registered.
 */
@Singleton
public class SendCreditCardStageOneController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;

    @Inject
    public SendCreditCardStageOneController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
    }

    public Single<CCUpdateUrl> sendCreditCardStageOne(String user, String pass, int lang, String accountId,
                                                      String phoneNumber, String carNumber) {
        return mPApi.sendCreditCardStageOne(cardParams(mNetworkUtils, sharedPrefManager, user, pass, lang, accountId,
                phoneNumber, carNumber));
    }

    /** The account's signed values both stages send. */
    static LinkedHashMap<String, Object> cardParams(NetworkUtils networkUtils, SharedPrefManager sharedPrefManager,
                                                    String user, String pass, int lang, String accountId,
                                                    String phoneNumber, String carNumber) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("strPhoneNumber", phoneNumber);
        params.put("strCarNumber", carNumber);
        params.put("strUDIDNumber", sharedPrefManager.getUdid());
        params.put("p_intAccountId", accountId);
        params.put("signature", networkUtils.createSignature(params));
        params.put("userName", user);
        params.put("password", pass);
        params.put("LangId", lang);
        params.put("android", 1);
        return params;
    }
}
