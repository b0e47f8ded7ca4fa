/*
 * Submits the first registration step. The method turns two booleans into "1" or "0" flags, builds
 * an ordered parameter map of phone, car, device UDID, email, package, session, city and
 * credentials, and signs that set. It then appends shop number, language, app version and a
 * platform flag. The request goes to PApi under the caller-supplied registration path, and
 * Reg1Parser, using Utils, parses the raw String body into a RegStage1.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.Reg1Parser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegisterStageOneController extends AbsNetworkController {

    private final Utils utils;
    private final SharedPrefManager sharedPrefManager;

    @Inject
    public RegisterStageOneController(PApi mPApi, NetworkUtils mNetworkUtils,
                                      SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
        this.sharedPrefManager = sharedPrefManager;
    }

    public Single<RegStage1> registerStageOne(String userName, String password, int langId, String phoneNumber,
                                              String carNumber, String email, boolean marketingEmails,
                                              String city, String packageId,
                                              String sessionId, boolean ownershipVerification,
                                              String registrationPath) {

        // Booleans travel as strings: for example, ownershipVerification true becomes "1" and
        // marketingEmails false becomes "0".
        String ownershipVerificationString = ownershipVerification ? "1" : "0";
        String marketingEmailsString = marketingEmails ? "1" : "0";
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);

        // Read from SharedPrefManager when this method runs, not when the returned Single is
        // subscribed.
        params.put("p_strUDIDNumber", sharedPrefManager.getUdid());

        params.put("p_strEmail", email);
        params.put("package_id", packageId);
        // The account type is fixed at the string "1"; callers cannot change it.
        params.put("p_AccountType", "1");
        params.put("p_intOwnershipVerification", ownershipVerificationString);
        params.put("p_strSessionID", sessionId);
        params.put("p_intMarketingEmails", marketingEmailsString);
        params.put("p_strCity", city);
        params.put("userName", userName);
        params.put("password", password);
        // Only the entries put so far can affect the signature, so the shop number, LangId,
        // appVersion and android values added below are outside it.
        String signature = mNetworkUtils.createSignature(params);
        params.put("signature", signature);

        params.put("p_intShopNumber", String.valueOf(SHOP_NUMBER));
        params.put("LangId", langId);
        params.put("appVersion", "10.1008");
        params.put("android", 1);

        return mPApi.registerNewUserStageOneWithPackage(registrationPath, params)
                .map(new Function<String, RegStage1>() {
                    @Override
                    public RegStage1 apply(String body) {
                        return Reg1Parser.parse(body, utils);
                    }
                });
    }
}
