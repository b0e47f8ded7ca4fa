/*
 * Registers a list of cars to the car wash service and parses the server's text reply into a
 * CarWashReg. registerToCarWash encodes the cars into one string and puts it with the account
 * details into an ordered map. It signs the leading entries with NetworkUtils, sends the map
 * through PApi and maps the reply through RegisterCarWashParser with the injected Utils.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWashReg;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.RegisterCarWashParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegisterToCarWashController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public RegisterToCarWashController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }

    public Single<CarWashReg> registerToCarWash(String user, String pass, int lang, List<Car> cars,
                                                String phoneNumber, String carNumber, String accountId) {
        // Each car becomes id:type; where type is its wash type enum ordinal plus one. For
        // example, ids 7 and 9 with ordinals 0 and 2 give 7:1;9:3;. An empty list gives an empty
        // string, and reordering the enum constants changes the codes sent.
        final StringBuilder dsCars = new StringBuilder();
        for (Car car : cars) {
            dsCars.append(car.getCarId()).append(":").append((car.getCarWashType().ordinal()+1)).append(";");
        }

        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        params.put("p_intAccountId", accountId);
        params.put("p_dsCars", dsCars.toString());
        // Only the four entries above are in the map when it is signed; the credentials, LangId
        // and android are added after it.
        params.put("signature", mNetworkUtils.createSignature(params));
        params.put("userName", user);
        params.put("password", pass);
        params.put("LangId", lang);
        params.put("android", 1);

        return mPApi.registerToCarWash(params)
                .map(new Function<String, CarWashReg>() {
                    @Override
                    public CarWashReg apply(String uglyMess) {
                        return RegisterCarWashParser.parseRegisterResponse(uglyMess, utils);
                    }
                });
    }
}
