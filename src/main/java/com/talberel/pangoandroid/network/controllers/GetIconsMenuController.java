/*
 * Builds the parameter map for the main-screen menu request and hands it to PApi, which returns
 * the response as an RxJava Single. Credentials and identifiers are inserted first, and a
 * signature is computed over that set. The device token and language are appended afterwards, so
 * they play no part in the signature.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetIconsMenuController extends AbsNetworkController {
    private final Utils utils;

    @Inject
    public GetIconsMenuController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<GetIconsMenuResponse> fetchIconsMenu(String userName, String password, int langId,
                                                       String accountId, String phoneNumber, String carNumber,
                                                       String mainScreenMenuVersion) {

        // LinkedHashMap keeps insertion order, so any iteration over params sees keys in the order
        // they are put below; moving a put changes that order.
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        params.put("accountId", accountId);
        params.put("phoneNumber", phoneNumber);
        params.put("carNumber", carNumber);
        params.put("shopNumber", SHOP_NUMBER);

        params.put("mainScreenMenuVersion", mainScreenMenuVersion);
        params.put("userName", userName);
        params.put("password", password);

        // Called before DeviceToken and LangId are added, so those two values cannot affect the
        // returned signature.
        String signature = mNetworkUtils.createSignature(params);
        params.put("signature", signature);
        params.put("DeviceToken", utils.getDeviceToken());

        params.put("LangId", langId);

        utils.printParams(GetIconsMenuController.class.getSimpleName(), params);

        return mPApi.getAppMainScreenMenuStructure(params);
    }
}
