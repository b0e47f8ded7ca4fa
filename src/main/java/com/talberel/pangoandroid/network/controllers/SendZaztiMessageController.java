/*
 * Sends a Zazti message to PApi.sendZaztiMessage and returns the raw String Single it gives back.
 * The phone and car numbers are read from SharedPrefManager when the call is made, while the
 * account, transaction, coordinates, time, record id and trigger come from the caller. The first
 * eleven entries are signed, and the trigger, language id and android marker follow.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class SendZaztiMessageController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;

    @Inject
    public SendZaztiMessageController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
    }

    public Single<String> sendZaztiMessage(
            String userName, String password, int langId, int accountId, int transactionId,
            double zaztiLong, double zaztiLat, String ZaztiDateTime, int zaztiRecordId,
            String zaztiTrigger) {


        //region newDataMap
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

        // String.valueOf sends SHOP_NUMBER as text, whatever its declared type.
        dataMap.put("ShopNumber", String.valueOf(SHOP_NUMBER));
        // These values are read fresh on each call, so they reflect whatever SharedPrefManager
        // holds at that moment.
        dataMap.put("PhoneNumber", sharedPrefManager.getPhoneNumber());
        dataMap.put("CarNumber", sharedPrefManager.getCarNumber());
        dataMap.put("AccountId", accountId);
        dataMap.put("TransactionId", transactionId);
        // The coordinates are put as boxed doubles, with no string conversion.
        dataMap.put("ZaztiLong",zaztiLong);
        dataMap.put("ZaztiLat", zaztiLat);
        dataMap.put("ZaztiDateTime", ZaztiDateTime);
        dataMap.put("ZaztiRecordID", zaztiRecordId);
        dataMap.put("UserName", userName);
        dataMap.put("password", password);
        // The signature covers the 11 entries from ShopNumber through password. ZaztiTrigger is
        // added after it, so it is not part of what getSignature receives.
        dataMap.put("Signature", mNetworkUtils.getSignature(dataMap));
        dataMap.put("ZaztiTrigger", zaztiTrigger);
        dataMap.put("LangId", langId);
        dataMap.put("android", 1);

        //endregion

        return mPApi.sendZaztiMessage(dataMap);
    }

}
