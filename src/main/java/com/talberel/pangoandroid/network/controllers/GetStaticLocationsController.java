/*
 * Builds a signed request for static locations and forwards it to PApi's getStaticLocations. The
 * controller puts the shop number, language id and credentials into an ordered map, asks
 * NetworkUtils for a signature over those entries, logs the map, and returns the API's Single.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GetStaticLocationsResponse;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetStaticLocationsController extends AbsNetworkController {

    /**
     * Used only to print the finished parameter map.
     */
    private final Utils utils;

    @Inject
    public GetStaticLocationsController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    /**
     * Null userName or password is stored as a null map value; what the signature and API then do
     * with it is decided outside this class.
     */
    public Single<GetStaticLocationsResponse> fetchStaticLocations(String userName, String password, int langId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", AbsNetworkController.SHOP_NUMBER);
        params.put("LangId", langId);
        params.put("userName", userName);
        params.put("password", password);
        // getSignature sees only the four entries already in the map, in insertion order; the
        // signature entry is added after the call, so it never signs itself.
        params.put("signature", mNetworkUtils.getSignature(params));
        // Logged after signing, so the printed map includes the signature.
        utils.printParams(GetStaticLocationsController.class.getSimpleName(), params);
        return mPApi.getStaticLocations(params);
    }
}
