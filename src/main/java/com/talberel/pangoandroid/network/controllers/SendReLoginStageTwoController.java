/*
 * Sends the second re-login stage to PApi.sendReLoginAfterCarRemovedStage2 and returns its Single
 * of GeneralAnswerResponse. Alongside the account, phone and car fields, it carries a validation
 * token, the token's id, a new login car and an ownership flag, all taken from the caller. These
 * are signed together with the credentials. The udid, device token and language id are added after
 * the signature, as in the first stage.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class SendReLoginStageTwoController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final Utils utils;

    @Inject
    public SendReLoginStageTwoController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.utils = utils;
    }

    public Single<GeneralAnswerResponse> sendReLoginStageTwo(
            String userName, String password, int langId, String accountId, String phoneNumber,
            String carNumber, String newLoginCar, String validationToken,
            String validationTokenId, boolean ownershipVerification) {


        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

        dataMap.put("accountId", accountId);
        dataMap.put("shopNumber", SHOP_NUMBER);
        dataMap.put("phoneNumber", phoneNumber);
        dataMap.put("carNumber", carNumber);
        dataMap.put("ValidationToken", validationToken);
        dataMap.put("NewLoginCar", newLoginCar);
        dataMap.put("ValidationTokenID", validationTokenId);
        // The flag is sent as the capitalized strings "True" or "False", not as a boolean.
        dataMap.put("OwnershipVerification", ownershipVerification ? "True" : "False");
        dataMap.put("userName", userName);
        dataMap.put("password", password);
        // The signature covers ten entries, from accountId through password, including the
        // validation token, its id and the ownership flag.
        dataMap.put("signature", mNetworkUtils.getSignature(dataMap));
        dataMap.put("UdidNumber", sharedPrefManager.getUdid());
        dataMap.put("Token", utils.getDeviceToken());
        dataMap.put("LangId", langId);

        return mPApi.sendReLoginAfterCarRemovedStage2(dataMap);
    }

}
