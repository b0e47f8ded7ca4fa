/*
 * Sends a language change for an account. The controller collects the shop number, phone, car
 * number, account id, credentials and language id into an ordered map, signs it through
 * NetworkUtils, and returns PApi's changeLanguage Single with a GeneralAnswerResponse.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendChangeLanguageController extends AbsNetworkController {

    @Inject
    public SendChangeLanguageController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    /**
     * languageId arrives as a String and is stored under LangId unchanged, unlike the int language
     * ids other controllers here take.
     */
    public Single<GeneralAnswerResponse> sendChangeLanguage(String username, String password, String accountId, String phoneNumber, String carNumber, String languageId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", AbsNetworkController.SHOP_NUMBER);
        params.put("phoneNumber", phoneNumber);
        params.put("carNumber", carNumber);
        params.put("accountId", accountId);
        params.put("userName", username);
        params.put("password", password);
        params.put("LangId", languageId);
        // The signature is computed over the seven entries inserted above, in that order, and then
        // added as the last entry.
        params.put("signature", mNetworkUtils.getSignature(params));

        // No parameter logging happens on this path; the signed map goes straight to the API.
        return mPApi.changeLanguage(params);
    }
}
