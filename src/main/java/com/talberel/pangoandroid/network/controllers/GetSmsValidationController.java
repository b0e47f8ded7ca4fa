/*
 * Sends an SMS validation code with device and user identifiers to the server. The raw String
 * reply is turned into an SmsValidationResult by SmsValidationParser, with Utils as a helper. No
 * signature or credentials are added to this request.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.SmsValidationParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetSmsValidationController extends AbsNetworkController {

    private final Utils mUtils;
    private final SharedPrefManager mSharedPrefManager;

    @Inject
    public GetSmsValidationController(PApi mPApi, SharedPrefManager mSharedPrefManager, Utils mUtils) {
        this.mPApi = mPApi;
        this.mUtils = mUtils;
        this.mSharedPrefManager = mSharedPrefManager;
    }

    public Single<SmsValidationResult> validateSms(int langId, String validate, String phoneNumber,
                                                   String carNumber) {

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        // The shop number is sent twice under two different keys, both as Strings.
        params.put("p_intShopNumber", String.valueOf(SHOP_NUMBER));
        params.put("p_registrationSource", String.valueOf(SHOP_NUMBER));

        params.put("ver", mVersionName);
        // The UDID is read from SharedPrefManager twice, once per key; both reads happen when
        // validateSms is called, not when the Single is subscribed.
        params.put("strUDIDNumber", mSharedPrefManager.getUdid());
        params.put("p_strUDIDNumber", mSharedPrefManager.getUdid());

        params.put("LangId", langId);
        params.put("validate", validate);
        params.put("strPhoneNumber", phoneNumber);

        params.put("strCarNumber", carNumber);
        params.put("android", 1);

        return mPApi.getSmsValidation(params)
                .map(new Function<String, SmsValidationResult>() {
                    @Override
                    public SmsValidationResult apply(String response) throws Exception {
                        return SmsValidationParser.parseSmsValidation(response, mUtils);
                    }
                });
    }
}
