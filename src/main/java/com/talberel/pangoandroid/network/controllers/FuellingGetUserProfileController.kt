/*
 * Requests the user's profile with a signed "getuserprofile" call and returns
 * FuellingGetUserProfileResponse as a Single. getUserProfile builds a seven-entry key map, gets
 * its signature from the inherited mNetworkUtils and URL-decodes it. It then fills a
 * FuellingBasePayload with the same identity fields, the app version text, device model and device
 * token. The payload goes into a FuellingBaseRequest with a random UUID, is serialized by Gson and
 * handed to mPApi as a JSON body. init assigns both inherited fields, so the call works right
 * after injection.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.FuellingBasePayload
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.responses.FuellingGetUserProfileResponse
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType
import okhttp3.RequestBody

@Singleton
class FuellingGetUserProfileController @Inject constructor(pApi: PApi, networkUtils: NetworkUtils,  private val utils: Utils) :
    AbsNetworkController() {

    init {
        mPApi = pApi
        mNetworkUtils = networkUtils
    }

    fun getUserProfile(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        appType: Int,
        serverEnv: String,
        uniqueId: String
    ): Single<FuellingGetUserProfileResponse>? {
        // appType, serverEnv and uniqueId are sent in the payload but left out of the signed map.
        val keyMap = mutableMapOf<String, Any>()
        keyMap["ShopNumber"] = SHOP_NUMBER
        keyMap["UserName"] = username
        keyMap["Password"] = password
        keyMap["AccountId"] = accountId
        keyMap["PhoneNumber"] = phoneNumber
        keyMap["CarNumber"] = carNumber
        keyMap["DriverId"] = driverId
        val signature = mNetworkUtils.createSignature(keyMap)
        // Decoding falls back to the undecoded signature only on UnsupportedEncodingException.
        val finalStrongHash = try {
            URLDecoder.decode(signature, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            signature
        }
        // Each call generates a new UUID as the request id, so two calls with identical arguments
        // still produce different bodies.
        return mPApi.getUserProfile(
            FuellingBasePayload(
                SHOP_NUMBER, accountId,
                utils.getAppVersionText(serverEnv), carNumber, Build.MODEL, utils.getDeviceToken(),
                driverId, 1, appType, "", password, phoneNumber, finalStrongHash, uniqueId,
                username, FIREBASE_CLOUD_MESSAGING_ENV, ""
            )
                .let { FuellingBaseRequest(UUID.randomUUID().toString(), "getuserprofile", it) }
                .let { Gson().toJson(it) }
                .let { body -> RequestBody.create(MediaType.parse("application/json"), body) }
        )
    }
}
