/*
 * Builds the signed parameter map for the app-menu request and returns the API's Single without
 * mapping it. Unlike the links request, it adds the device token and takes accountId as a String.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.AppMenuResponse;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetAppMenuController extends AbsNetworkController {
    private final Utils iUtils;

    @Inject
    public GetAppMenuController(PApi mPApi, NetworkUtils mNetworkUtils, Utils iUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.iUtils = iUtils;
    }

    /**
     * The signature is computed over the seven entries from accountId to password. DeviceToken and
     * LangId are added after it.
     */
    public Single<AppMenuResponse> getAppMenu(String userName, String password, int languageId, String accountId, String phoneNumber, String carNumber, String menuVersion) {
        LinkedHashMap<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("accountId", accountId);
        requestParams.put("phoneNumber", phoneNumber);
        requestParams.put("carNumber", carNumber);
        requestParams.put("shopNumber", SHOP_NUMBER);
        requestParams.put("menuVersion", menuVersion);
        requestParams.put("userName", userName);
        requestParams.put("password", password);
        requestParams.put("signature", mNetworkUtils.getSignature(requestParams));
        requestParams.put("DeviceToken", iUtils.getDeviceToken());
        requestParams.put("LangId", languageId);

        // Logs the finished map, including the device token.
        iUtils.printParams(GetAppMenuController.class.getSimpleName(), requestParams);

        return mPApi.getAppMenu(requestParams);
    }
}
