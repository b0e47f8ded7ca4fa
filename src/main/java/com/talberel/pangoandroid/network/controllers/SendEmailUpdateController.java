/*
 * Changes the account's email. The account, device, app version, the new address and the
 * credentials are signed; whether the address's ownership was confirmed follows outside the
 * signature. The answer row says whether it was changed or has to be confirmed first.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.EmailUpdateControllerResponse;
import com.talberel.pangoandroid.network.responses.Results;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendEmailUpdateController extends AbsNetworkController {

    @Inject
    public SendEmailUpdateController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<Results<EmailUpdateControllerResponse>> updateEmail(String userName, String password, int langId,
                                                                      String accountId, String deviceId, String appVersion,
                                                                      String email, boolean isOwnershipVerified) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", SHOP_NUMBER);
        params.put("accountId", accountId);
        params.put("UdidNumber", deviceId);
        params.put("appVersion", appVersion);
        params.put("email", email);
        params.put("userName", userName);
        params.put("password", password);
        params.put("signature", mNetworkUtils.getSignature(params));
        params.put("ownershipVerified", isOwnershipVerified ? "1" : "0");
        params.put("LangId", langId);
        return mPApi.sendEmailUpdate(params);
    }
}
