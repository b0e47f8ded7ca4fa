/*
 * Builds and sends a password-update request. A fixed set of account fields is signed through
 * NetworkUtils, and the signature is URL-decoded. Those fields, plus device, app and token data,
 * go into an UpdatePasswordPayloadRequest. The payload is wrapped in a FuellingBaseRequest with a
 * random id and an action name, serialized to JSON with Gson, and posted through PApi; the caller
 * gets PApi's Single.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.requests.UpdatePasswordPayloadRequest
import com.talberel.pangoandroid.network.responses.UpdatePasswordResponse
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.LinkedHashMap
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

class UpdatePasswordController @Inject constructor(
        pApi: PApi,
        networkUtils: NetworkUtils,
        private val utils: Utils
) :
        AbsNetworkController() {

    /**
     * The injected helpers are stored in the inherited fields that updatePassword reads, so they
     * are set before any call.
     */
    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }
    fun updatePassword(accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String,
                       driverId: Int, enableCameraRecognition: Int, serverEnv: String,
                       uniqueId: String, guidTempToken: String, newPassword: String): Single<UpdatePasswordResponse>? {
        // LinkedHashMap keeps insertion order, so createSignature sees the keys in exactly this
        // order. Only these seven fields are signed; the new password, tokens and device data are
        // not.
        val params = LinkedHashMap<String, Any>()
        params["ShopNumber"] = SHOP_NUMBER
        params["UserName"] = username
        params["Password"] = password
        params["AccountId"] = accountId
        params["PhoneNumber"] = phoneNumber
        params["CarNumber"] = carNumber
        params["DriverId"] = driverId
        var signature = mNetworkUtils.createSignature(params)
        try {
            // If UTF-8 decoding throws, the stack trace is printed and the signature is sent still
            // encoded.
            signature = URLDecoder.decode(signature, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val updatePasswordRequest = UpdatePasswordPayloadRequest(
                SHOP_NUMBER,
                accountId,
                utils.getAppVersionText(serverEnv),
                carNumber,
                Build.MODEL,
                utils.deviceToken,
                driverId,
                1,
                enableCameraRecognition,
                "",
                password,
                phoneNumber,
                signature,
                uniqueId,
                username,
                FIREBASE_CLOUD_MESSAGING_ENV,
                "",
                guidTempToken,
                newPassword
        )
        // Every call gets a fresh random UUID as request id, and the string names the server
        // action.
        val genericFuellingRequest = FuellingBaseRequest<UpdatePasswordPayloadRequest>(
                UUID.randomUUID().toString(),
                "updategeneralpassword",
                updatePasswordRequest
        )
        val updatePasswordRequestString = Gson().toJson(genericFuellingRequest)
        // The JSON string is sent as an application/json request body.
        return mPApi.updatePassword(RequestBody.create(MediaType.parse("application/json"), updatePasswordRequestString))
    }
}
