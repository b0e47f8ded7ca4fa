/*
 * Sends a logout request and turns the raw String reply into a Logout object. sendLogOut fills an
 * ordered map with the shop number, version name, the stored device id and the language id, calls
 * PApi's sendLogOut, and maps the response through LogoutParser.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.LogoutParser;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class SendLogOutController extends AbsNetworkController {

    /**
     * Source of the stored device id read for each logout request.
     */
    private final SharedPrefManager sharedPrefManager;

    @Inject
    public SendLogOutController(PApi mPApi, SharedPrefManager sharedPrefManager) {
        this.mPApi = mPApi;
        this.sharedPrefManager = sharedPrefManager;
    }

    /**
     * The map is filled when this method is called, not when the Single is subscribed, so the
     * version name and device id are those current at call time.
     */
    public Single<Logout> sendLogOut(int langId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The shop number is stored as a String under three keys, p_intShopNumber,
        // p_registrationSource and intShopNumber; the map carries no signature entry.
        params.put("p_intShopNumber", String.valueOf(AbsNetworkController.SHOP_NUMBER));
        params.put("p_registrationSource", String.valueOf(AbsNetworkController.SHOP_NUMBER));
        // mVersionName is inherited from AbsNetworkController.
        params.put("ver", mVersionName);
        // getUdid is called twice, once for each of the two device id keys.
        params.put("strUDIDNumber", sharedPrefManager.getUdid());
        params.put("p_strUDIDNumber", sharedPrefManager.getUdid());
        params.put("intShopNumber", String.valueOf(AbsNetworkController.SHOP_NUMBER));
        params.put("LangId", langId);
        params.put("android", 1);

        // map runs LogoutParser.parse on the successful String; a runtime exception thrown while
        // parsing reaches subscribers as an error instead of a Logout.
        return mPApi.sendLogOut(params)
                .map(new Function<String, Logout>() {
                    @Override
                    public Logout apply(String s) {
                        return LogoutParser.parse(s);
                    }
                });
    }
}
