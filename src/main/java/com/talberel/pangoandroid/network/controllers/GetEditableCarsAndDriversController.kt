/*
 * Builds and sends the request for an account's editable cars and drivers and returns the response
 * Single unchanged. getCarsAndDrivers signs the phone number, car number and account id through
 * NetworkUtils, then URL-decodes the signature. It puts the signature, with device and app
 * details, into a GetEditableCarsAndDriversRequestPayload. That payload is wrapped in a
 * BaseRequest with a fresh UUID and posted as JSON through PApi.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build

import com.google.gson.Gson
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.requests.GetEditableCarsAndDriversRequestPayload
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils

import io.reactivex.Single

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType
import okhttp3.RequestBody

@Singleton
class GetEditableCarsAndDriversController @Inject constructor(
    pApi: PApi,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {

    /**
     * Both fields belong to AbsNetworkController. mNetworkUtils has to be set here because
     * getCarsAndDrivers calls createSignature on it.
     */
    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    fun getCarsAndDrivers(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String
    ): Single<GetEditableCarsAndDriversResponse> {
        val signatureMap: MutableMap<String, Any> = LinkedHashMap()
        signatureMap["PhoneNumber"] = phoneNumber
        signatureMap["CarNumber"] = carNumber
        signatureMap["AccountId"] = accountId
        // At this point the map holds only phone number, car number and account id, in that order,
        // so the signature is computed over just those three.
        val signature = mNetworkUtils.createSignature(signatureMap)
        signatureMap["ShopNumber"] = SHOP_NUMBER
        signatureMap["UserName"] = username
        signatureMap["Password"] = password
        signatureMap["DriverId"] = driverId
        var urlEncodeSignature = signature
        try {
            // If decoding throws, the undecoded signature stays in the payload.
            urlEncodeSignature = URLDecoder.decode(signature, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val requestPayload = GetEditableCarsAndDriversRequestPayload(
            SHOP_NUMBER,
            accountId,
            utils.getAppVersionText(serverEnv),
            carNumber,
            Build.MODEL,
            utils.deviceToken,
            driverId,
            langId,
            "",
            password,
            phoneNumber,
            urlEncodeSignature,
            uniqueId,
            username,
            ""
        )
        val requestId = UUID.randomUUID().toString()
        // Unlike the GetCars request, this BaseRequest is built from the id and payload alone,
        // with no method name string.
        val request = BaseRequest(requestId, requestPayload)
        val json = Gson().toJson(request)

        // No mapping is applied, so callers receive the response exactly as PApi delivers it.
        return mPApi.getEditableCarsAndDrivers(
            RequestBody.create(
                MediaType.parse("application/json"),
                json
            )
        )
    }
}
