/*
 * Removes a driver from the logged-in account. The login phone and car (from the settings), the
 * account (from AccountManager), the driver and the credentials are signed.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.managers.AccountManager;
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
public class SendDeleteDriverController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;
    private final Utils utils;

    @Inject
    public SendDeleteDriverController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager,
                                      AccountManager accountManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
        this.utils = utils;
    }

    public Single<DriverAct> sendDeleteDriver(String user, String pass, int lang, int driverId) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_strPhoneNumber", sharedPrefManager.getLoginPhone());
        params.put("p_strCarNumber", sharedPrefManager.getLoginCarNumber());
        params.put("p_intAccountId", accountManager.getAccountId());
        params.put("p_intDriverId", driverId);
        params.put("userName", user);
        params.put("password", pass);
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("LangId", lang);
        params.put("android", 1);
        return mPApi.sendDeleteDriver(params)
                .map(response -> DriverActParser.parseDriverAct(response, DriverAct.ActionType.DELETE, utils));
    }
}
