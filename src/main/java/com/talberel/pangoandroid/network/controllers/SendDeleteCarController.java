/*
 * Removes a car from an account on the server and returns the outcome as a CarAction.
 * sendDeleteCar builds an ordered map with the account id, phone, car number and the id of the car
 * to remove, and signs those four with NetworkUtils. It then adds credentials and flags, sends the
 * map through PApi and maps the text reply through parseDeleteCarResult.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.CarActionParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendDeleteCarController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public SendDeleteCarController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.utils = utils;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<CarAction> sendDeleteCar(String user, String pass, int lang,
                                 String strAccountId, String phoneNumber,
                                 String carNumber, String removeCarId) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_intAccountId", strAccountId);
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_intCarRemoveID", removeCarId);
        // The signature covers only the four entries above; userName, password, LangId and android
        // are added after it.
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("userName", user);
        params.put("password", pass);
        params.put("LangId", lang);
        params.put("android", 1);

        return mPApi.sendDeleteCar(params)
            .map(this::parseDeleteCarResult);
    }

    /**
     * Passes ActionType.DELETE to CarActionParser together with the reply; any exception it throws
     * reaches subscribers as an error of the Single.
     */
    private CarAction parseDeleteCarResult(String uglyMess) throws Exception {
        return CarActionParser.parseCarAction(uglyMess, CarAction.ActionType.DELETE, utils);
    }
}
