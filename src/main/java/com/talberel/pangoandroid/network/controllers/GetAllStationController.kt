/*
 * Asks the fuelling service for its list of stations and returns the Single from
 * PApi.getAllStation. Like the other controllers, the init block stores the injected PApi and
 * NetworkUtils in the base-class fields before any call. getAllStation signs the account fields in
 * a fixed order and URL-decodes the result. It then builds a station payload with device details
 * and a literal false, and wraps it with a random id and the "GetAllStations" action. Gson
 * serializes the wrapper into the JSON request body.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.requests.GetAllStationPayloadRequest
import com.talberel.pangoandroid.network.responses.GetStationResponse
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType
import okhttp3.RequestBody

@Singleton
class GetAllStationController @Inject constructor(
    pApi: PApi,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {
    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    fun getAllStation(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        clientType: Int,
        serverEnv: String,
        uniqueId: String,
        isVersion1: Boolean
    ): Single<GetStationResponse>? {
        // The signed set covers identity fields only and has the same seven keys in the same order
        // as registration. Any difference in key names or order gives sign a different input.
        val signatureParameters = linkedMapOf<String, Any>().apply {
            put("ShopNumber", SHOP_NUMBER)
            put("UserName", username)
            put("Password", password)
            put("AccountId", accountId)
            put("PhoneNumber", phoneNumber)
            put("CarNumber", carNumber)
            put("DriverId", driverId)
        }

        // Signature over the request parameters, URL-decoded when possible
        val sign = mNetworkUtils.sign(signatureParameters).let {
            try {
                // A "%" followed by non-hex characters makes URLDecoder throw
                // IllegalArgumentException. That exception is not caught here, so it leaves
                // getAllStation.
                URLDecoder.decode(it, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                it
            }
        }

        val payload = GetAllStationPayloadRequest(
            SHOP_NUMBER,
            accountId,
            utils.getAppVersionText(serverEnv),
            carNumber,
            Build.MODEL,
            utils.getDeviceToken(),
            driverId,
            1,
            clientType,
            "",
            password,
            phoneNumber,
            sign,
            uniqueId,
            username,
            false,
            FIREBASE_CLOUD_MESSAGING_ENV,
            ""
        )
        // The action string travels inside the JSON body next to the payload. The PApi method
        // chosen on the next lines does not take it as a parameter.
        val baseRequest =
            FuellingBaseRequest(UUID.randomUUID().toString(), "GetAllStations", payload)

        val gson = Gson()
        val json = gson.toJson(baseRequest)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), json)
        return mPApi.getAllStation(requestBody)
    }
}
