/*
 * Sends an update for an existing car, following the same sign, build, wrap and post sequence as
 * the add-car flow, but with a SendEditCarRequest and mPApi.sendEditCar. editCar depends on the
 * inherited mPApi and mNetworkUtils assigned in init. It returns the resulting Single for the
 * caller to subscribe to.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.entities.CarCommonFields
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.requests.SendEditCarRequest
import com.talberel.pangoandroid.network.responses.SendCarResponse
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
class SendEditCarController @Inject constructor(

    pApi: PApi,
    networkUtils: NetworkUtils,
    var utils: Utils

) : AbsNetworkController() {

    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    fun editCar(
        username: String,
        password: String,
        langId: Int,
        serverEnv: String,
        uniqueId: String,
        driverId: Int,
        carCommonFields: CarCommonFields
    ): Single<SendCarResponse> {

        // Five fields are signed in this order; CarToUpdateID is the key that sets this signature
        // apart from the add-car one, which signs only the other four.
        val parametersMap: LinkedHashMap<String, Any> = LinkedHashMap()
        parametersMap["PhoneNumber"] = carCommonFields.phoneNum
        parametersMap["CarNumber"] = carCommonFields.carNum
        parametersMap["CarToUpdateID"] = carCommonFields.carId
        parametersMap["NewCarNumber"] = carCommonFields.newCarNum
        parametersMap["AccountId"] = carCommonFields.accountId

        val sig = mNetworkUtils.getSignature(parametersMap)
        var encodedSignature = sig
        try {
            // A signature such as "a%2Fb" is sent as "a/b"; if decoding throws
            // UnsupportedEncodingException, encodedSignature stays as the raw sig.
            encodedSignature = URLDecoder.decode(sig, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // carCommonFields is passed whole, so fields such as newCarNum reach the server both in
        // the signature and inside this object.
        val sendCarRequest = SendEditCarRequest(
            SHOP_NUMBER,
            carCommonFields.accountId,
            utils.getAppVersionText(serverEnv),
            carCommonFields.carNum,
            Build.MODEL,
            utils.getDeviceToken(),
            driverId,
            langId,
            "",
            password,
            carCommonFields.phoneNum,
            encodedSignature,
            uniqueId,
            username,
            carCommonFields,
            ""
        )
        val uuid = UUID.randomUUID().toString()
        // A fresh random UUID is made on each call, so repeated edits of the same car carry
        // different request ids.
        val baseRequest = BaseRequest<SendEditCarRequest>(uuid, sendCarRequest)
        val gson = Gson()
        val json = gson.toJson(baseRequest)

        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), json)
        return mPApi.sendEditCar(body)
    }

}
