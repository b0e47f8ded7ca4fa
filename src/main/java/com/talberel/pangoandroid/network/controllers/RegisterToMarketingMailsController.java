/*
 * Sets whether the account accepts marketing emails and returns the server's reply as
 * MarketingEmails. registerToMarketingMails fills an ordered map with the phone, car number,
 * stored UDID and account id, and signs those with NetworkUtils. It then appends the opt-in flag,
 * credentials and language, sends the map through PApi and parses the reply via
 * parseMarketingEmails.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.AllowMarketingEmailsParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegisterToMarketingMailsController extends AbsNetworkController {

    private final Utils utils;
    private final SharedPrefManager sharedPrefManager;

    @Inject
    public RegisterToMarketingMailsController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
        this.sharedPrefManager = sharedPrefManager;
    }

    public Single<MarketingEmails> registerToMarketingMails(String user, String pass, int lang,
                                       String accountId, String phoneNumber, String carNumber,
                                       boolean register) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("strPhoneNumber", phoneNumber);
        params.put("strCarNumber", carNumber);
        params.put("strUDIDNumber", sharedPrefManager.getUdid());
        params.put("p_intAccountId", accountId);
        // The signature is computed from the four entries above only. The opt-in flag,
        // credentials, LangId and android are inserted after it.
        params.put("signature", mNetworkUtils.createSignature(params));
        // true is sent as the string 1 and false as the string 0.
        params.put("intMarketingEmails", (register)? "1" : "0");
        params.put("userName", user);
        params.put("password", pass);
        params.put("LangId", lang);
        params.put("android", 1);

        return mPApi.registerToMarketingMail(params)
                .map(this::parseMarketingEmails);
    }

    /**
     * Used as the map function, so anything AllowMarketingEmailsParser throws becomes an error of
     * the Single returned by registerToMarketingMails.
     */
    private MarketingEmails parseMarketingEmails(String uglyMess) throws Exception {
        return AllowMarketingEmailsParser.parse(uglyMess, utils);
    }
}
