/*
 * Requests parking lots near a destination point. The method fills an ordered parameter map with
 * shop number, user identifiers, credentials, coordinates and search radius, and signs it. It then
 * adds language and a platform flag before passing the map to PApi, which returns the lots as a
 * Single list.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetParkingLotByLocationController extends AbsNetworkController {
    @Inject
    public GetParkingLotByLocationController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<List<ParkingLot>> fetchParkingLotsByLocation(String userName, String password, int langId,
                                                               String phoneNumber, String carNumber,
                                                               double longitude, double latitude,
                                                               int searchRadius) {
        // Insertion order is kept by LinkedHashMap, so the order of the puts is the order any
        // later iteration over params observes.
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();


        params.put("shopNumber", SHOP_NUMBER);

        params.put("phoneNumber", phoneNumber);
        params.put("carNumber", carNumber);
        params.put("userName", userName);
        params.put("password", password);
        params.put("destinationLongitude", longitude);
        params.put("destinationLatitude", latitude);
        params.put("searchRadius", searchRadius);
        // Computed from the entries present at this moment; LangId and the android flag are put
        // afterwards and so cannot influence it.
        String signature = mNetworkUtils.createSignature(params);

        params.put("signature", signature);
        params.put("LangId", langId);
        params.put("android", 1);

        return mPApi.getParkingLotsByLocationUrl(params);
    }
}
