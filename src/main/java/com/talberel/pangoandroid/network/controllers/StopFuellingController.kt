/*
 * Sends a signed request to stop an active fuelling process and returns the API's Single without
 * touching the response. The driver credentials are signed through mNetworkUtils in a fixed order.
 * The fuelling process id, station, pump and messaging environment go into a
 * StopFuellingPayloadRequest, wrapped in a FuellingBaseRequest with the "stopFueling" route. The
 * auth token travels apart from the body, as its own argument to mPApi.stopFuelling.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.requests.StopFuellingPayloadRequest
import com.talberel.pangoandroid.network.responses.StopFuellingResponse
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Both pApi and networkUtils are stored in base-class fields, so init must run before stopFuelling
 * uses mPApi and mNetworkUtils.
 */
class StopFuellingController @Inject constructor(pApi: PApi, networkUtils: NetworkUtils, var utils: Utils) : AbsNetworkController() {

    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    /**
     * uniqeId and pumbNumber are spelled as they stand; the return type lets both the Single and
     * its value be null.
     */
    fun stopFuelling(accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int, accountantType: Int, serverEnv: String, uniqeId: String, stationId: String,fuelingProcessId: String, pumbNumber: Int,token: String): Single<StopFuellingResponse?>? {
        var secretBody: MutableMap<String, Any>? = null
        var signature: String
        // Order of insertion is kept, so sign always gets the seven fields in this sequence.
        secretBody = LinkedHashMap()
        secretBody["ShopNumber"] = SHOP_NUMBER
        secretBody["UserName"] = username
        secretBody["Password"] = password
        secretBody["AccountId"] = accountId
        secretBody["PhoneNumber"] = phoneNumber
        secretBody["CarNumber"] = carNumber
        secretBody["DriverId"] = driverId
        // The signed credentials are URL-decoded; on failure the raw signature is used.
        val signatureSigned = mNetworkUtils.sign(secretBody)
        try {
            signature = URLDecoder.decode(signatureSigned, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            signature = signatureSigned
        }

        // Positional arguments; the process id, station id and pump number must sit in the exact
        // slots the StopFuellingPayloadRequest constructor expects.
        val request = StopFuellingPayloadRequest(SHOP_NUMBER, accountId, utils.getAppVersionText(serverEnv),
                carNumber, Build.MODEL, utils.getDeviceToken(), driverId, 1, accountantType, "", password, phoneNumber,
                signature, uniqeId, username,fuelingProcessId,stationId,pumbNumber,FIREBASE_CLOUD_MESSAGING_ENV,"")

        val baseRequest = FuellingBaseRequest(UUID.randomUUID().toString(), "stopFueling", request)
        val json = Gson().toJson(baseRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        // Unlike the missing-steps call, no isSuccess defaulting happens here, so callers get the
        // raw response.
        return mPApi.stopFuelling(token,body)
    }
}
