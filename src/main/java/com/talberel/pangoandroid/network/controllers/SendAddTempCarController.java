/*
 * Asks the server to add a temporary car to an account and hands back its GeneralAnswerResponse as
 * is. sendAddTempCar reads the account, phone, car and new-car fields from a CarCommonFields and
 * converts the account id and wash type to strings. It puts them with the credentials and language
 * into an ordered map and signs it with NetworkUtils. It returns PApi's Single without any parsing
 * step.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendAddTempCarController extends AbsNetworkController {

    @Inject
    public SendAddTempCarController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<GeneralAnswerResponse> sendAddTempCar(String user, String pass, int lang, CarCommonFields special) {
        // A null special throws NullPointerException here, before any request is made; the account
        // id is sent as decimal text.
        final String strAccountId = Integer.toString(special.getAccountId());
        final String carWashType = Car.CREATOR.getCarWashType(special.getCarStifomatType());

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ShopNumber", SHOP_NUMBER);
        params.put("AccountId", strAccountId);
        params.put("PhoneNumber", special.getPhoneNum());
        params.put("CarNumber", special.getCarNum());
        params.put("UserName", user);
        params.put("Password", pass);
        params.put("NewCarNumber", special.getNewCarNum());
        params.put("NewCarStifomatType", carWashType);
        params.put("LangId", lang);
        // Signature is the last entry, so createSignature receives every other entry, credentials
        // and LangId included. This request also uses capitalised keys and has no android entry,
        // unlike the other controllers.
        params.put("Signature", mNetworkUtils.createSignature(params));

        return mPApi.sendAddTempCar(params);
    }
}
