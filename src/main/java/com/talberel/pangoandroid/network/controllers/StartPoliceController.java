package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.StartPoliceSession;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import java.util.LinkedHashMap;

import javax.inject.Inject;

import io.reactivex.Single;

/** The call for the police session's start: the server answers the session's key and the token that ends it. */
public class StartPoliceController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;

    @Inject
    public StartPoliceController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, AccountManager accountManager) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
    }

    public Single<StartPoliceSession> startPoliceSession(String userName, String password, int langId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ShopNumber", SHOP_NUMBER);
        params.put("PhoneNumber", sharedPrefManager.getPhoneNumber());
        params.put("CarNumber", sharedPrefManager.getCarNumber());
        params.put("AccountId", accountManager.getAccountId());
        params.put("DriverId", accountManager.getDriverId());
        params.put("UserName", userName);
        params.put("Password", password);
        params.put("Signature", mNetworkUtils.getSignature(params));
        params.put("LangId", langId);
        return mPApi.startPoliceSession(params);
    }
}
