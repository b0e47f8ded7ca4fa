/*
 * Reports a Zazti notification click to an endpoint path chosen by the caller and returns the raw
 * ResponseBody Single from PApi.sendZaztiMessageClicked. The phone number comes from
 * SharedPrefManager and the account id from AccountManager, both read when the call is made. The
 * car number, transaction, record id, click time and credentials come from the caller. The first
 * nine entries are signed, and LangId and android are appended afterward.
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

import okhttp3.ResponseBody;

public class SendZaztiNotificationClickedController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;

    @Inject
    public SendZaztiNotificationClickedController(PApi mPApi, NetworkUtils mNetworkUtils, AccountManager accountManager, SharedPrefManager sharedPrefManager) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
    }

    public Single<ResponseBody> sendZaztiNotificationClicked(
            String userName, String password, int langId, String path, String carNumber,
            int transactionId, String clickDateTime, int zaztiRecordId) {


        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

        // SHOP_NUMBER is sent as a string under the registration-source key.
        dataMap.put("p_registrationSource", String.valueOf(SHOP_NUMBER));
        dataMap.put("p_strPhoneNumber", sharedPrefManager.getPhoneNumber());
        dataMap.put("p_strCarNumber", carNumber);
        dataMap.put("p_intAccountId", accountManager.getAccountId());
        dataMap.put("p_intTransactionId", transactionId);
        dataMap.put("p_intZaztiRecordID", zaztiRecordId);
        dataMap.put("p_strClickDateTime", clickDateTime);
        dataMap.put("userName", userName);
        dataMap.put("password", password);
        // The signature covers nine entries, from p_registrationSource through password. LangId
        // and android are not in the map yet.
        dataMap.put("signature", mNetworkUtils.getSignature(dataMap));
        dataMap.put("LangId", langId);
        dataMap.put("android", 1);

        return mPApi.sendZaztiMessageClicked(path, dataMap);
    }

}
