/*
 * Requests the car wash list for a logged-in user and parses the string reply into CarWash
 * entities. Shop number and credentials are signed through NetworkUtils, and then a platform flag
 * is appended. Parsing happens in the Single's map step, using the injected Utils.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.CarWashParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetCarWashController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public GetCarWashController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<List<CarWash>> getCarWash(String userName, String password) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_intShopNumber", SHOP_NUMBER);
        params.put("userName", userName);
        params.put("password", password);
        params.put("signature", mNetworkUtils.getSignature(params));

        // Added after getSignature has run, so this flag is sent but was not part of the map that
        // was signed.
        params.put("android", 1);

        return mPApi.getCarWashList(params)
                .map((String response)-> CarWashParser.parseCarWashes(response, utils));
    }
}
