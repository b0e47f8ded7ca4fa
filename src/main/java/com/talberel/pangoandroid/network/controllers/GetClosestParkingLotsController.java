/*
 * Searches for parking lots near a destination point. The coordinates are turned into strings
 * through Utils and combined with shop, phone, car, search radius and credentials, then signed
 * through NetworkUtils. Account and language are added after signing. PApi returns the typed
 * Results response directly, with no parsing in this class.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GetClosestParkingLotsResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetClosestParkingLotsController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public GetClosestParkingLotsController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<Results<GetClosestParkingLotsResponse>> getClosestParkingLots(String userName, String password,
                                                                                int languageId, String phoneNumber, String carNumber, double latitude, double longitude, int filter, String accountId) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", SHOP_NUMBER);
        params.put("phoneNumber", phoneNumber);
        params.put("carNumber", carNumber);
        // Longitude is put before latitude, and the map keeps insertion order, so this is the
        // order in which getSignature sees the two entries.
        params.put("destinationLongitude", utils.convertDecimalToString(longitude));
        params.put("destinationLatitude", utils.convertDecimalToString(latitude));
        params.put("searchRadius", filter);
        params.put("userName", userName);
        params.put("password", password);
        params.put("signature", mNetworkUtils.getSignature(params));

        // accountId and LangId are put after the signature call, so the map given to getSignature
        // did not contain them.
        params.put("accountId", accountId);
        params.put("LangId", languageId);

        return mPApi.getClosestParkingLotsByLocation(params);
    }
}
