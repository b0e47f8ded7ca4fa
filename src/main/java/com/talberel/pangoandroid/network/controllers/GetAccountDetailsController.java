/*
 * Builds the ordered, signed parameter map for the account-details request and turns the string
 * reply into an account object through AccountDetailsParser. Device ids and the device token come
 * from SharedPrefManager and IUtils. The map is logged before the request goes out.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.AccountDetailsParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * mPApi and mNetworkUtils are inherited from AbsNetworkController and are set in the constructor.
 */
@Singleton
public class GetAccountDetailsController extends AbsNetworkController {
    private final SharedPrefManager mSharedPrefManager;
    private final IUtils mIUtils;

    @Inject
    public GetAccountDetailsController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager mSharedPrefManager, IUtils mIUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.mSharedPrefManager = mSharedPrefManager;
        this.mIUtils = mIUtils;
    }

    /**
     * appKey is sent under the strPhoneNumber key. When the signature is computed, the map holds
     * only strPhoneNumber, strCarNumber and strUDIDNumber; every entry added after it is not part
     * of that map.
     */
    public Single<PangoAccount> getAccount(String userName, String password, int languageId, String appKey, String carNumber, boolean isChangeLang) {
        LinkedHashMap<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("strPhoneNumber", appKey);
        requestParams.put("strCarNumber", carNumber);
        requestParams.put("strUDIDNumber", mSharedPrefManager.getAndroidId());
        requestParams.put("signature", mNetworkUtils.getSignature(requestParams));

        requestParams.put("p_int_internalID", "9.2011");
        requestParams.put("userName", userName);
        requestParams.put("password", password);
        requestParams.put("P_token", mIUtils.getDeviceToken());
        requestParams.put("IsChangeLang", String.valueOf(isChangeLang));
        requestParams.put("LangId", languageId);
        requestParams.put("AndroidId", mSharedPrefManager.getAndroidId());
        requestParams.put("android", 1);

        // Logs the whole map, including the signature and password entries.
        mIUtils.printParams(GetAccountDetailsController.class.getSimpleName(), requestParams);

        // The reply string is parsed lazily inside map when the Single is subscribed, using a new
        // Gson and null as the last argument. mIUtils is cast to Utils, so an injected IUtils of
        // another type fails there with ClassCastException.
        return mPApi.getAccountDetails(requestParams)
                .map(new Function<String, PangoAccount>() {
                    @Override
                    public PangoAccount apply(String s) {
                        return AccountDetailsParser.parseAccountDetails(s, (Utils) mIUtils, new Gson(), null);
                    }
                });
    }
}
