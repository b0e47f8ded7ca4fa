/*
 * Changes a driver of the account. The login phone and car, the account, the driver and the
 * driver's phone and credentials are signed; the driver's details follow outside the signature, as
 * when adding one.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.DriverActParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendEditDriverController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public SendEditDriverController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<DriverAct> sendEditDriver(String user, String pass, int lang, int driverId, DriverCommonFields driver) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_strPhoneNumber", driver.getPhoneNum());
        params.put("p_strCarNumber", driver.getCarNum());
        params.put("p_intAccountId", driver.getAccountId());
        params.put("p_intDriverId", driverId);
        params.put("p_strDriverPhoneNumber", driver.getDriverPhone());
        params.put("userName", user);
        params.put("password", pass);
        params.put("signature", mNetworkUtils.createSignature(params));
        SendAddDriverController.putDriverDetails(params, driver);
        params.put("LangId", lang);
        params.put("android", 1);
        return mPApi.sendEditDriver(params)
                .map(response -> DriverActParser.parseDriverAct(response, DriverAct.ActionType.EDIT, utils));
    }
}
