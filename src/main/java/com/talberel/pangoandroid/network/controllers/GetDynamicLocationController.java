/*
 * Requests dynamic location data for a driver around a start point. The method first rejects a
 * null location. It then builds an ordered map of shop, account, car, phone, driver, language, the
 * start coordinates as strings and the credentials. It passes the full map to getSignature, logs
 * it and hands it to PApi, which returns the typed response.
 */
package com.talberel.pangoandroid.network.controllers;

import android.location.Location;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.DynamicLocationResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetDynamicLocationController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public GetDynamicLocationController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<DynamicLocationResponse> getDynamicLocation(String username, String password,
                                                              int languageId, String accountNumber, String phoneNumber, String carNumber, int driverId,
                                                              Location startLocation) {
        // A null location throws NullPointerException with this message right away, before any
        // Single is created, rather than failing later at getLatitude.
        Objects.requireNonNull(startLocation, "Location must not be null in order to invoke getDynamicLocation request");

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", SHOP_NUMBER);
        params.put("accountId", accountNumber);
        params.put("carNumber", carNumber);
        params.put("phoneNumber", phoneNumber);
        params.put("driverId", driverId);
        params.put("LangId", languageId);

        // Coordinates go through the Utils decimal conversion, so the text that is sent and signed
        // is in that helper's format.
        final String latitudeStart = utils.convertDecimalToString(startLocation.getLatitude());
        final String longitudeStart = utils.convertDecimalToString(startLocation.getLongitude());

        params.put("centerLat", latitudeStart);
        params.put("centerLong", longitudeStart);

        params.put("userName", username);
        params.put("password", password);
        // Signing is the last put, so every entry above, including LangId and both coordinates, is
        // present when getSignature runs.
        params.put("signature", mNetworkUtils.getSignature(params));

        // Logs the finished map, signature included, under this class's simple name.
        utils.printParams(GetDynamicLocationController.class.getSimpleName(), params);

        return mPApi.getDynamicLocation(params);
    }
}
