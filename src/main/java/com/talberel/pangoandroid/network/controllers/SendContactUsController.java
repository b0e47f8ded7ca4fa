package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;

/** The contact form (ContactFragment): the account's message to the service, answered with code 1 once taken. */
@Singleton
public class SendContactUsController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final Utils utils;

    @Inject
    public SendContactUsController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.utils = utils;
    }

    public Single<XmlAnswerResponse> sendContactUs(String user, String pass, int lang, String accountId,
                                                   String phoneNumber, String carNumber, String message) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("strPhoneNumber", phoneNumber);
        params.put("strCarNumber", carNumber);
        params.put("strUDIDNumber", sharedPrefManager.getUdid());
        params.put("p_intAccountId", accountId);
        params.put("strMessage", message);
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("userName", user);
        params.put("password", pass);
        params.put("LangId", lang);
        params.put("android", 1);
        return mPApi.sendContactUs(params)
                .map(body -> (XmlAnswerResponse) utils.parseXMLResponse(body, XmlAnswerResponse.class));
    }
}
