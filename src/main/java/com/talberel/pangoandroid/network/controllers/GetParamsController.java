/*
 * Builds the parameter map for the params request, logs it through Utils, and returns PApi's
 * getParams call as a Single of Results wrapping GetParamsResponse. No signature entry is added to
 * this map.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.Results;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetParamsController extends AbsNetworkController {

    /**
     * Used only to print the request parameters before each call.
     */
    private final Utils utils;

    @Inject
    public GetParamsController(PApi mPApi, Utils utils) {
        // mPApi is the field inherited from AbsNetworkController, so the base class methods see
        // the same API instance.
        this.mPApi = mPApi;
        this.utils = utils;
    }

    public Single<Results<GetParamsResponse>> fetchParams(String userName, int langId) {
        // LinkedHashMap keeps insertion order, so the map is logged and handed on as ShopNumber,
        // Username, StaticPassword, LangId.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ShopNumber", AbsNetworkController.SHOP_NUMBER);
        params.put("Username", userName);
        params.put("StaticPassword", "YOUR_STATIC_PASSWORD");
        params.put("LangId", langId);
        utils.printParams(GetParamsController.class.getSimpleName(), params);
        return mPApi.getParams(params);
    }
}
