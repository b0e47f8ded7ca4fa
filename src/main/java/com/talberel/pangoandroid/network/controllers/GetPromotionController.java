/*
 * Fetches a promotion by id. The method first passes the caller's extra object to setExtra. It
 * then builds an ordered parameter map of registration source, user, car, location and screen data
 * plus credentials, signs it, and appends language and a platform flag. Finally it calls PApi with
 * the promotion id kept outside the map, and the result arrives as a Single wrapping Results of
 * PromotionResponse.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.PromotionResponse;
import com.talberel.pangoandroid.network.responses.Results;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetPromotionController extends AbsNetworkController {
    @Inject
    public GetPromotionController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<Results<PromotionResponse>> fetchPromotion(String userName, String password, int langId,
                                                             String promotionId, String phoneNumber, String carNumber,
                                                             String latitude, String longitude, String accountId,
                                                             String driverId, int cityCode, int screenId,
                                                             Object extra) {
        setExtra(extra);
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        // Registration source is sent as the shop number converted to a String, whereas cityCode
        // and screenId stay as Integer values in the map.
        params.put("p_registrationSource", String.valueOf(SHOP_NUMBER));
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_intAccountId", accountId);
        params.put("p_intDriverId", driverId);
        params.put("p_intScreenId", screenId);
        params.put("p_strLongitute", longitude);
        params.put("p_strLatitude", latitude);
        params.put("p_intCityCode", cityCode);
        params.put("userName", userName);
        params.put("password", password);
        // Only entries put before this line can affect the signature. LangId and android are added
        // after it, and promotionId never enters params, so none of them is covered.
        String signature = mNetworkUtils.createSignature(params);

        params.put("signature", signature);
        params.put("LangId", langId);
        params.put("android", 1);

        return mPApi.getPromotion(promotionId, params);
    }
}
