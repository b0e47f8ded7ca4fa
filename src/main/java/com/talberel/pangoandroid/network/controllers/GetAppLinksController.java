/*
 * Sends the app-links request with an ordered, signed parameter map, and passes appKey to the API
 * call separately. The API's Single is returned as is.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetAppLinksController extends AbsNetworkController {
    private final Utils iUtils;

    @Inject
    public GetAppLinksController(PApi mPApi, NetworkUtils mNetworkUtils, Utils iUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.iUtils = iUtils;
    }

    /**
     * The signature is computed over the seven entries from accountId to password, including
     * SHOP_NUMBER. LangId is added after it, and appKey never enters the map.
     */
    public Single<ArrayList<AppLink>> getAppLinks(String userName, String password, int languageId, String appKey, int accountId, String phoneNumber, String carNumber, String appLinksVersion) {
        LinkedHashMap<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("accountId", accountId);
        requestParams.put("phoneNumber", phoneNumber);
        requestParams.put("carNumber", carNumber);
        requestParams.put("shopNumber", SHOP_NUMBER);
        requestParams.put("appLinksVersion", appLinksVersion);
        requestParams.put("userName", userName);
        requestParams.put("password", password);
        requestParams.put("signature", mNetworkUtils.getSignature(requestParams));
        requestParams.put("LangId", languageId);

        // Logs the final map, including LangId and the signature.
        iUtils.printParams(GetAppLinksController.class.getSimpleName(), requestParams);

        return mPApi.getAppLinks(appKey, requestParams);
    }
}
