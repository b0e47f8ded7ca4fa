/*
 * Fetches an activation link for a driver's phone number in the chosen language, using a suspend
 * call rather than a Single. It builds its request the same way as the other controllers here.
 * Ordered credentials are signed through mNetworkUtils, the phone and language are nested in an
 * inner payload tagged with MOOVIT_ACTION, and everything is wrapped in a FuellingBaseRequest
 * whose route is ACTION. The response, if any, has a missing success flag set to false before it
 * is returned.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.requests.MoovitPayloadRequest
import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * pApi is the coroutine-based API interface; networkUtils goes into the base class's mNetworkUtils
 * for signing.
 */
class PTActivationLinkController @Inject constructor(val pApi: PApiCoroutines, networkUtils: NetworkUtils, var utils: Utils) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }

    /**
     * Returns null when pApi.getActivationLink yields null; exceptions thrown by the suspended
     * call propagate to the caller.
     */
    suspend fun getActivationLink(accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int, accountantType: Int, serverEnv: String, uniqueId: String, lang: String): PTActivationLinkResponse? {

        var secretBody: MutableMap<String, Any>? = null
        var signature: String

        // Insertion order is kept, so the signed fields always reach sign in the same order.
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

        // lang is sent only in this inner payload, not in the signed fields.
        val payload = PTActivationLinkInnerPayload(phoneNumber, lang)
        val servicePayload = MoovitPayloadRequest.MoovitServicePayload(MOOVIT_ACTION, payload)

        // The variable name is shared with the missing-steps request, but it carries the
        // activation-link service payload; the constructor arguments are positional.
        val missingStepsRequest = MoovitPayloadRequest(SHOP_NUMBER, accountId, utils.getAppVersionText(serverEnv),
                carNumber, Build.MODEL, utils.getDeviceToken(), driverId, accountantType, "", password, phoneNumber,
                signature, uniqueId, username, "", servicePayload)

        // Here ACTION is the route, and MOOVIT_ACTION is the service action, the reverse of
        // MissingStepsController, where ACTION tags the payload.
        val baseRequest = FuellingBaseRequest(UUID.randomUUID().toString(), ACTION, missingStepsRequest)
        val json = Gson().toJson(baseRequest)
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        // The coroutine suspends here until the HTTP call finishes.
        val response = pApi.getActivationLink(body)
        if (response != null) {
            // A non-null response missing isSuccess is set to false; a null response is returned
            // as null.
            if (response.isSuccess == null)
                response.isSuccess = false
        }
        return response
    }

    /**
     * Both fields are nullable; by default Gson omits a null field, so a null lang leaves out the
     * "lang" key entirely.
     */
    inner class PTActivationLinkInnerPayload(@SerializedName("phoneNumber") private val phoneNumber: String?, @SerializedName("lang") private val lang: String?)

    companion object {
        private val ACTION = "moovitactivitiesapi/links/getactivationlink"
        private val MOOVIT_ACTION = "GetActivationLink"
    }
}
