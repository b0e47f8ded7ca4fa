/*
 * Submits a fuelling request for a pump at a station and returns the API's Single unchanged. It
 * signs the driver credentials through mNetworkUtils, then packs them with the fuelling details
 * into a SubmitFuellingPayload. Those details are the station, car, pump, sum limit, fuel type,
 * temporary token and optional override statuses. The payload is wrapped in a FuellingBaseRequest
 * with the "submitfueling" route, serialized by Gson, and posted with the session token passed as
 * a separate argument.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.requests.OverrideFuelStatus
import com.talberel.pangoandroid.network.requests.SubmitFuellingPayload
import com.talberel.pangoandroid.network.responses.SubmitFuellingResponse
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * pApi and networkUtils are copied into base-class fields in init, and submitFuelling reads them
 * from there.
 */
class SubmitFuellingController @Inject constructor(pApi: PApi,
                                                   networkUtils: NetworkUtils,
                                                   private val utils: Utils
) : AbsNetworkController() {

    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    fun submitFuelling(accountId: Int, username: String, password: String, phoneNumber: String,
                       carNumber: String, driverId: Int, accountantType: Int, serverEnv: String,
                       uniqeId: String, stationId: String, fueledCarNumber: String, pumbNumber: Int,
                       sumLimit: String, fuelType: String, token: String, tempToken: String, listOfOverrideFuelStatus: List<OverrideFuelStatus>?):
            Single<SubmitFuellingResponse?>? {

        // mutableMapOf returns a LinkedHashMap, so the signed fields keep their insertion order,
        // matching the other controllers.
        val secretBody = mutableMapOf<String, Any>()
        secretBody["ShopNumber"] = SHOP_NUMBER
        secretBody["UserName"] = username
        secretBody["Password"] = password
        secretBody["AccountId"] = accountId
        secretBody["PhoneNumber"] = phoneNumber
        secretBody["CarNumber"] = carNumber
        secretBody["DriverId"] = driverId

        var signature: String

        // The signed credentials are URL-decoded; on failure the raw signature is used.
        val signatureSigned = mNetworkUtils.sign(secretBody)
        try {
            signature = URLDecoder.decode(signatureSigned, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            signature = signatureSigned
        }


        // Two tokens are involved: tempToken is embedded in this payload, while token is sent
        // separately at the end of the call. fueledCarNumber may differ from carNumber, the signed
        // one.
        val submitFuellingPayload = SubmitFuellingPayload(SHOP_NUMBER, accountId,
                utils.getAppVersionText(serverEnv), carNumber, Build.MODEL,
                utils.getDeviceToken(), driverId, 1,
                accountantType,"",
                password, phoneNumber, signature,
                uniqeId, username,
                stationId, fueledCarNumber,
                pumbNumber, sumLimit, fuelType, tempToken, FIREBASE_CLOUD_MESSAGING_ENV,listOfOverrideFuelStatus,"")

        // Each submission gets a new random UUID as its request id.
        val fuellingRequestModel = FuellingBaseRequest(UUID.randomUUID().toString(), "submitfueling", submitFuellingPayload)

        val json = Gson().toJson(fuellingRequestModel)

        val body = RequestBody.create(MediaType.parse("application/json"), json)


        // The response is passed through as is; any isSuccess handling is up to the subscriber.
        return mPApi.submitFuelling(token, body)
    }
}
