/*
 * Sends a registration request built from the account details and returns the reply parsed into a
 * PangoExtraReg. registerToPangoExtra puts the registration source, account fields, app version
 * and credentials into an ordered map and signs them with NetworkUtils. It then adds language and
 * platform flags, posts through PApi with the caller's URL suffix and runs the text reply through
 * PangoExtraRegParser.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.PangoExtraRegParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegisterToPangoExtraController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public RegisterToPangoExtraController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<PangoExtraReg> registerToPangoExtra(String user, String pass, String phoneNumber,
                                                      String carNumber, String accountId, int lang, String urlAppend) {

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // SHOP_NUMBER and mVersionName are not declared in this class and come from
        // AbsNetworkController; the shop number is sent in its string form.
        params.put("p_intRegistrationSource", String.valueOf(SHOP_NUMBER));
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_intAccountID", accountId);
        params.put("p_strVersionNum", mVersionName);
        params.put("userName", user);
        params.put("password", pass);
        // Here userName and password are inserted before signing, so they are among the entries
        // createSignature receives; LangId and android, added afterwards, are not.
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("LangId", lang);
        params.put("android", 1);

        return mPApi.registerToPangoExtra(urlAppend, params)
                .map(new Function<String, PangoExtraReg>() {
                    @Override
                    public PangoExtraReg apply(String uglyMess) {
                        return PangoExtraRegParser.parse(uglyMess, utils);
                    }
                });
    }
}
