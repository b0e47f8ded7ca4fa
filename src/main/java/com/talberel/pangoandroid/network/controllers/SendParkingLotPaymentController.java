/*
 * Sends a parking-lot payment to an endpoint path chosen by the caller and turns the server's
 * string reply into a ParkingLotPayment. sendParkingLotPayment first calls the inherited setExtra
 * with the scan flag. It then builds an ordered, signed form map and maps the Single from PApi
 * through ParkingLotPaymentParser, using the injected Utils.
 */
package com.talberel.pangoandroid.network.controllers;

import android.text.TextUtils;

import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.parsers.ParkingLotPaymentParser;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class SendParkingLotPaymentController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public SendParkingLotPaymentController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.utils = utils;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<ParkingLotPayment> sendParkingLotPayment(
            String userName, String password, int langId, String path, String phoneNumber, String carNumber, String parkingCode,
            String discount, double longitude, double latitude, int driverId, boolean isCodeScanned) {


        // This runs before the map is built and before PApi is called.
        setExtra(isCodeScanned);

        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

        // The shop number is sent here as the literal string "11", not through SHOP_NUMBER.
        dataMap.put("p_intShopNumber", "11");
        dataMap.put("p_strPhoneNumber", phoneNumber);
        dataMap.put("p_strCarNumber", carNumber);
        dataMap.put("p_strParkingCode", parkingCode);
        // A null discount and an empty discount both send an empty string.
        dataMap.put("p_strDiscountCode", (!TextUtils.isEmpty(discount) ? discount : ""));
        // Longitude and latitude go in as boxed doubles, with no string conversion.
        dataMap.put("p_strLongitute", longitude);
        dataMap.put("p_strLatitude", latitude);
        dataMap.put("p_intDriverId", driverId);
        dataMap.put("p_strUserName", userName);
        dataMap.put("p_strPassword", password);
        // A scanned code sends "2" and a typed one sends "1".
        dataMap.put("p_intWasCodeScanned", isCodeScanned ? "2" : "1");
        // The signature covers the 11 entries put so far. LangId and android are added after it.
        dataMap.put("signature", mNetworkUtils.getSignature(dataMap));
        dataMap.put("LangId", langId);
        dataMap.put("android", 1);

        // If the parser throws inside map, the returned Single fails with that exception instead
        // of emitting a payment.
        return mPApi.sendParkingLotPayment(path, dataMap)
                .map(this::parseParkingLotPayment);

    }

    private ParkingLotPayment parseParkingLotPayment(String parkingLotPaymentStr) throws Exception{
        return ParkingLotPaymentParser.parse(parkingLotPaymentStr, utils);
    }

}
