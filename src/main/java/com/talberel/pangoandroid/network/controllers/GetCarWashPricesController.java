/*
 * Fetches car wash prices for a phone and car pair in a given language. It maps the string reply
 * to CarWashPrice entities with the injected Utils. No NetworkUtils is injected, and no
 * credentials or signature are put into the request map.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.CarWashPriceListParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetCarWashPricesController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public GetCarWashPricesController(PApi mPApi, Utils utils) {
        this.mPApi = mPApi;
        this.utils = utils;
    }

    public Single<List<CarWashPrice>> getCarWashPrices(
            int languageId, String phoneNumber, String carNumber) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("p_strPhoneNumber", phoneNumber);
        params.put("p_strCarNumber", carNumber);
        // Phone and car are each sent twice, under prefixed and unprefixed keys, so both key sets
        // carry the same values.
        params.put("strPhoneNumber", phoneNumber);
        params.put("strCarNumber", carNumber);

        params.put("LangId", languageId);

        params.put("android", 1);

        return mPApi.getCarWashPrices(params)
                .map((String response) -> CarWashPriceListParser.parseCarWashPrices(response, utils));
    }
}
