/*
 * Sends a gift SMS request for an account and returns the server's raw ResponseBody. sendGiftSms
 * puts the registration source, account, driver, promotion, coupon and message text into an
 * ordered map with the credentials, and signs it with NetworkUtils. It then adds language and
 * platform flags and posts through PApi with the caller's URL suffix. No parser runs, so
 * interpreting the body is left to the subscriber.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

@Singleton
public class SendGiftSmsController extends AbsNetworkController {

    @Inject
    public SendGiftSmsController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<ResponseBody> sendGiftSms(String user, String pass, int lang, String urlAppend,
                                            String phoneNumber, String carNumber,
                                            String accountId, String driverId,
                                            String smsText, String promotionId, String couponId) {

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_registrationSource", String.valueOf(SHOP_NUMBER));
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_intAccountId", accountId);
        params.put("p_intDriverId", driverId);
        params.put("p_strPromotionId", promotionId);
        params.put("p_strCouponId", couponId);
        params.put("p_strSMSText", smsText);
        params.put("userName", user);
        params.put("password", pass);
        // Signing happens after userName and password are inserted, so they are among the signed
        // entries; LangId and android are not.
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("LangId", lang);
        params.put("android", 1);

        // The subscriber receives an OkHttp ResponseBody and must read and close it.
        return mPApi.sendGiftSms(urlAppend, params);
    }
}
