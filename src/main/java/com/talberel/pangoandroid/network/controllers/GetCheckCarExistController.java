/*
 * Asks the server whether a new car number already exists for an account. The request carries
 * credentials, the current car and the candidate car. The server's general answer is returned as
 * PApi produces it, without parsing in this class.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetCheckCarExistController extends AbsNetworkController {

    @Inject
    public GetCheckCarExistController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<GeneralAnswerResponse> checkCarExist(
            String userName, String password, String accountNumber, String phoneNumber,
            String carNumber, String newCarNumber, int languageId) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        params.put("ShopNumber", SHOP_NUMBER);
        params.put("AccountId", accountNumber);
        params.put("PhoneNumber", phoneNumber);
        params.put("CarNumber", carNumber);
        params.put("UserName", userName);
        params.put("Password", password);
        params.put("NewCarNumber", newCarNumber);

        params.put("LangId", languageId);
        // The map reaches getSignature only after all seven fields are in place, so LangId is
        // already present when signing.
        params.put("signature", mNetworkUtils.getSignature(params));

        return mPApi.getCheckCarExist(params);
    }
}
