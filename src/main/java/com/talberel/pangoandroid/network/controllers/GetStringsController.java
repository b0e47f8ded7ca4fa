/*
 * Fetches the localized strings for a language. fetchStrings reads the locally held strings
 * version for the requested language from LanguageManager, puts it with the shop number and
 * credentials into an ordered map, signs that map through NetworkUtils, appends the device token,
 * logs everything, and returns PApi's getStrings Single.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetStringsController extends AbsNetworkController {

    /**
     * Supplies the strings version that is sent with each request for the given language.
     */
    private LanguageManager languageManager;
    /**
     * Provides the device token and prints the request parameters.
     */
    private Utils utils;

    @Inject
    public GetStringsController(PApi mPApi, NetworkUtils mNetworkUtils, LanguageManager languageManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.languageManager = languageManager;
        this.utils = utils;
    }

    public Single<GetStringsResponse> fetchStrings(String userName, String password, int langId) {
        // Concatenation turns the stored version for langId into its string form, so the map
        // always carries a String under stringsVersion.
        String serverStringsVersion = languageManager.getStringsVersion(langId) + "";

        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", AbsNetworkController.SHOP_NUMBER);
        params.put("userName", userName);
        params.put("password", password);
        params.put("LangId", langId);
        params.put("stringsVersion", serverStringsVersion);
        // The signature covers shopNumber, userName, password, LangId and stringsVersion in that
        // insertion order; the signature entry itself goes in afterwards.
        params.put("signature", mNetworkUtils.getSignature(params));
        // The device token is added after signing, so it is not part of the signature
        params.put("DeviceToken", utils.getDeviceToken());
        // The log shows the complete map, signature and device token included.
        utils.printParams(GetStringsController.class.getSimpleName(), params);

        return mPApi.getStrings(params);
    }
}
