package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.responses.CityZoneRateInfoResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;

/** The zones' prices: each city zone's rate per hour, for residents, per day and its longest parking. */
@Singleton
public class GetPricesController extends AbsNetworkController {

    @Inject
    public GetPricesController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<List<CityZoneRateInfo>> getCityZoneRates(int langId) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("LangId", langId);
        params.put("android", 1);
        return mPApi.getCityZoneRates(params).map(GetPricesController::toRates);
    }

    private static List<CityZoneRateInfo> toRates(CityZoneRateInfoResponse response) {
        List<CityZoneRateInfo> rates = new ArrayList<>();
        if (response.getTblOfRates() != null) {
            for (CityZoneRateInfoResponse.item item : response.getTblOfRates()) {
                CityZoneRateInfo rate = new CityZoneRateInfo();
                rate.setId(Integer.parseInt(item.getZone_id()));
                rate.setCityId(Integer.parseInt(item.getCity_id()));
                rate.setCityName(item.getCity_name());
                rate.setZoneName(item.getZone_name());
                rate.setZoneCode(item.getPango_zone_code());
                rate.setTaarifPerHour(item.getPrice_per_hour());
                rate.setTaarifCitizenPerHour(item.getRes_price_per_hour());
                rate.setTaarifPerDay(item.getDaily_price());
                rate.setMaxParkHours(item.getMax_park_time());
                rates.add(rate);
            }
        }
        return rates;
    }
}
