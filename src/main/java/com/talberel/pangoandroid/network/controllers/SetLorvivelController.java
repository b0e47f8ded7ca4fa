/*
 * Sends Lorvivel link details for the current account. The caller supplies the user name, password
 * and Lorvivel id and token. The account id, phone, car number and UDID are read from AccountManager
 * and SharedPrefManager on each call. All of these go into an ordered map, which is signed and
 * passed as-is to PApi.setLorvivel.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class SetLorvivelController extends AbsNetworkController
{
    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;

    @Inject
    public SetLorvivelController(PApi api, NetworkUtils networkUtils,
                             SharedPrefManager sharedPrefManager,
                             AccountManager accountManager) {
        this.mPApi = api;
        this.mNetworkUtils = networkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
    }

    public Single<Boolean> setLorvivel(String userName, String password, String lorvivelId, String lorvivelToken) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        // These are read at call time, so they reflect whatever account and preferences are stored
        // when setLorvivel runs.
        params.put("accountId", accountManager.getAccountId());
        params.put("shopNumber", SHOP_NUMBER);
        params.put("phoneNumber", sharedPrefManager.getPhoneNumber());
        params.put("carNumber", sharedPrefManager.getCarNumber());
        params.put("userName", userName);
        params.put("password", password);
        params.put("LorvivelId", lorvivelId);
        params.put("UdidNumber", sharedPrefManager.getUdidNumber());
        params.put("LorvivelToken", lorvivelToken);

        // The signature is computed before it is put in, so it covers only the nine fields above,
        // in insertion order; unlike the avatar request, it is not URL-decoded.
        params.put("signature", mNetworkUtils.createSignature(params));

        return mPApi
                .setLorvivel(params);
    }
}
