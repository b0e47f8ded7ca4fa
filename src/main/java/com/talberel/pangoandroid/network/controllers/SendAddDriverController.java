/*
 * Adds a driver to the account. The login phone and car, the device UDID, the account, the new
 * driver's phone and credentials are signed; the driver's names, id number, settings, email, second
 * phone, favourite car and the ownership flag follow outside the signature.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.managers.SharedPrefManager;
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
public class SendAddDriverController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final Utils utils;

    @Inject
    public SendAddDriverController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.utils = utils;
    }

    public Single<DriverAct> sendAddDriver(String user, String pass, int lang, DriverCommonFields driver) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_strPhoneNumber", driver.getPhoneNum());
        params.put("p_strCarNumber", driver.getCarNum());
        params.put("p_strUDIDNumber", sharedPrefManager.getUdid());
        params.put("p_intAccountId", driver.getAccountId());
        params.put("p_strDriverPhoneNumber", driver.getDriverPhone());
        params.put("userName", user);
        params.put("password", pass);
        params.put("signature", mNetworkUtils.createSignature(params));
        putDriverDetails(params, driver);
        params.put("LangId", lang);
        params.put("android", 1);
        return mPApi.sendAddDriver(params)
                .map(response -> DriverActParser.parseDriverAct(response, DriverAct.ActionType.ADD, utils));
    }

    /** The driver's details that go outside the signature; a value not given is sent empty. */
    static void putDriverDetails(LinkedHashMap<String, Object> params, DriverCommonFields driver) {
        params.put("p_strFirstName", orEmpty(driver.getFirstName()));
        params.put("p_strLastName", orEmpty(driver.getLastName()));
        params.put("p_strIdNumber", orEmpty(driver.getIdNumber()));
        params.put("p_strDriverSettings", orEmpty(driver.getDriverSettings()));
        params.put("p_strEmail", orEmpty(driver.getEmail()));
        params.put("p_strSecondPhone", orEmpty(driver.getSecondPhone()));
        params.put("p_intFavoriteCarId", orEmpty(driver.getFavoriteCarId()));
        params.put("p_intOwnershipVerification", driver.getVerificationRequired() ? "1" : "0");
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
