/*
 * Builds the request for the blocked-account details call and turns the raw string reply into a
 * PangoAccount. The method fills an ordered map with shop, phone, car, device and login values and
 * signs that map through NetworkUtils. It then appends more fields after signing and hands the map
 * and account number to PApi. Parsing runs in the Single's map step, so if AccountDetailsParser
 * throws, the Single ends with that error instead of a value.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.AccountDetailsParser;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetAccountDetailsBlockedController extends AbsNetworkController {
    private final Utils utils;
    private final Gson gson;
    private final PLogger logger;

    @Inject
    public GetAccountDetailsBlockedController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils, Gson gson, PLogger logger) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
        this.gson = gson;
        this.logger = logger;
    }

    public Single<PangoAccount> getAccountDetailsBlocked(final String username, final String password, int languageId, final String accountNumber, final String phoneNumber, final String carNumber, final String deviceId) {

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_intShopNumber", String.valueOf(SHOP_NUMBER));
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_strUDIDNumber", deviceId);
        params.put("userName", username);
        params.put("password", password);
        // getSignature receives the map as it stands here, so it sees only the six entries put so
        // far. The LinkedHashMap keeps them in insertion order.
        params.put("signature", mNetworkUtils.getSignature(params));

        // Everything from here down is added after signing. Moving any of these puts above the
        // signature line would change what getSignature is given.
        params.put("p_int_internalID", 101008);
        params.put("P_token", utils.getDeviceToken());
        params.put("IsChangeLang", String.valueOf(false));
        params.put("LangId", languageId);
        params.put("android", 1);

        // Prints the complete map, including the entries added after signing, tagged with this
        // class's simple name.
        utils.printParams(GetAccountDetailsBlockedController.class.getSimpleName(), params);

        return mPApi.getAccountDetailsBlocked(
                accountNumber,
                params)
                .map((String string) -> AccountDetailsParser.parseAccountDetails(
                        string,
                        utils,
                        gson,
                        logger));
    }
}
