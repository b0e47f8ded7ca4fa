/*
 * Sends the second registration step to the server and turns its text reply into a RegStage2.
 * registerStageTwo builds an ordered parameter map from its arguments plus the device UDID read
 * from SharedPrefManager, and signs the leading entries with NetworkUtils. It then sends the map
 * through PApi with the caller's URL suffix and maps the returned string through Reg2Parser using
 * the injected Utils.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.RegStage2;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.Reg2Parser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegisterStageTwoController extends AbsNetworkController {

    private final Utils utils;
    private final SharedPrefManager sharedPrefManager;

    /**
     * Fills the inherited mPApi and mNetworkUtils fields that registerStageTwo depends on, next to
     * the two fields declared here.
     */
    @Inject
    public RegisterStageTwoController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
        this.sharedPrefManager = sharedPrefManager;
    }

    public Single<RegStage2> registerStageTwo(String user, String pass, int lang, String phoneNumber, String carNumber,
                                              String sessionId, int accountId, String urlAppend) {

        // LinkedHashMap keeps insertion order, so the order of the puts below is the order in
        // which createSignature and the request see the entries; reordering them changes what is
        // signed and sent.
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_strUDIDNumber", sharedPrefManager.getUdid());
        params.put("P_StrSessionID", sessionId);
        params.put("p_IntAccountID", accountId);
        params.put("userName", user);
        params.put("password", pass);
        // createSignature is called while the map holds only the seven entries above;
        // p_intShopNumber, LangId and android are inserted after it returns, so they are not among
        // the entries it receives.
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("p_intShopNumber", "11");
        params.put("LangId", lang);
        params.put("android", 1);

        return mPApi.registerNewUserStageTwo(urlAppend, params)
                .map(new Function<String, RegStage2>() {
                    @Override
                    public RegStage2 apply(String uglyMess) {
                        // An exception thrown by the parser is turned by RxJava's map into an
                        // error of the returned Single.
                        return Reg2Parser.parse(uglyMess, utils);
                    }
                });
    }
}
