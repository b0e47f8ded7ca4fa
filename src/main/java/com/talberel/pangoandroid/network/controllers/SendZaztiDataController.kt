/*
 * Reports ZaztiDataPayload after a parking operation. It serialises the payload to a JSON string,
 * signs twelve account and parking fields, and posts a SendZaztiDataRequestPayload wrapped in a
 * BaseRequest through mPApi.sendZaztiDataAfterParkingOperation. One Gson instance serialises both
 * the inner payload and the outer request. The inherited mPApi and mNetworkUtils are assigned in
 * init and must be set before sendZaztiData runs.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.entities.ZaztiDataPayload
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.requests.SendZaztiDataRequestPayload
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

class SendZaztiDataController @Inject constructor(
    pApi: PApi,
    networkUtils: NetworkUtils,
    private var utils: Utils

) : AbsNetworkController() {

    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    fun sendZaztiData(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        uniqueId: String,
        parkingCityId: Int,
        parkingZoneId: Int,
        parkingOperation: Int,
        transactionId: Int,
        zaztiData: ZaztiDataPayload
    ): Single<String>? {
        val gson = Gson()
        // Serialised to a string first, so the outer JSON carries it as one escaped string field,
        // e.g. "{\"a\":1}", not as a nested object.
        val zaztiDataJson: String = gson.toJson(zaztiData)
        // Insertion order is kept for getSignature; uniqueId is signed under the key UdidNumber,
        // and langId is sent but not signed.
        val parametersMap: LinkedHashMap<String, Any> = LinkedHashMap()
        parametersMap["ShopNumber"] = SHOP_NUMBER
        parametersMap["PhoneNumber"] = phoneNumber
        parametersMap["CarNumber"] = carNumber
        parametersMap["UdidNumber"] = uniqueId
        parametersMap["AccountId"] = accountId
        parametersMap["DriverId"] = driverId
        parametersMap["ParkingCity"] = parkingCityId
        parametersMap["ParkingZone"] = parkingZoneId
        parametersMap["ParkingOperation"] = parkingOperation
        parametersMap["UserName"] = username
        parametersMap["Password"] = password
        parametersMap["TransactionId"] = transactionId
        val sig = mNetworkUtils.getSignature(parametersMap)
        var encodedSignature = sig
        try {
            // Any percent-escapes in the signature are decoded before sending; if
            // UnsupportedEncodingException is thrown, the undecoded sig is used.
            encodedSignature = URLDecoder.decode(sig, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The version slot takes a fixed literal here, where the car controllers call
        // utils.getAppVersionText(serverEnv).
        val sendZaztiDataRequestPayload = SendZaztiDataRequestPayload(
            SHOP_NUMBER,
            accountId,
            "10.1008",
            carNumber,
            Build.MODEL,
            utils.getDeviceToken(),
            driverId,
            langId,
            "",
            password,
            phoneNumber,
            encodedSignature,
            uniqueId,
            username,
            "",
            parkingCityId,
            parkingZoneId,
            parkingOperation,
            transactionId,
            zaztiDataJson
        )
        val uuid = UUID.randomUUID().toString()
        val baseRequest = BaseRequest<SendZaztiDataRequestPayload>(
            uuid,
            sendZaztiDataRequestPayload
        )
        val baseRequestJson = gson.toJson(baseRequest)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), baseRequestJson)
        // Returns mPApi's Single directly; the caller subscribes to it and handles its errors.
        return mPApi.sendZaztiDataAfterParkingOperation(body)
    }

}
