/*
 * Asks the server whether a car is parked now. The phone, car, device UDID and credentials are
 * signed; the language goes outside the signature. The answer (under Results) says whether the car
 * is parked.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetParkingStatusController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final Utils utils;

    @Inject
    public GetParkingStatusController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.utils = utils;
    }

    public Single<Results<GeneralAnswerResponse>> getParkingStatus(String userName, String password, int langId,
                                                                   String phoneNumber, String carNumber) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", SHOP_NUMBER);
        params.put("phoneNumber", phoneNumber);
        params.put("carNumber", carNumber);
        params.put("UdidNumber", sharedPrefManager.getUdid());
        params.put("userName", userName);
        params.put("password", password);
        params.put("signature", mNetworkUtils.getSignature(params));
        params.put("LangId", langId);
        utils.printParams(GetParkingStatusController.class.getSimpleName(), params);
        return mPApi.getParkingStatus(params);
    }
}
