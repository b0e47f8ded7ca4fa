/*
 * Registers a billing account by signing the account's credentials, adding a nested ACTION_MOOVIT
 * payload, and posting the JSON through the coroutine API. setBillingAccount builds a
 * LinkedHashMap of fields for mNetworkUtils.getSignature and URL-decodes the signature. It puts
 * the signature with device and app data into a SetBillingAccountPayloadRequest. It wraps that in
 * a BaseRequest carrying a fresh UUID and ACTION_TOKEN, then serialises it with Gson. The
 * inherited mNetworkUtils field is assigned in init, and the signing step reads it, so it must be
 * set before any call.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.requests.SetBillingAccountPayloadRequest
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

class PTBillingAccountController @Inject constructor(
    val pApi: PApiCoroutines,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }

    suspend fun setBillingAccount(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String,
        transactionId: String
    ): PTResponse? {
        // LinkedHashMap keeps keys in insertion order, so getSignature sees ShopNumber first and
        // DriverId last; langId, uniqueId and transactionId go into the request but are not
        // signed.
        val parametersMap: LinkedHashMap<String, Any> = LinkedHashMap()
        parametersMap["ShopNumber"] = SHOP_NUMBER
        parametersMap["UserName"] = username
        parametersMap["Password"] = password
        parametersMap["AccountId"] = accountId
        parametersMap["PhoneNumber"] = phoneNumber
        parametersMap["CarNumber"] = carNumber
        parametersMap["DriverId"] = driverId
        val sig = mNetworkUtils.getSignature(parametersMap)
        var encodedSignature = sig
        try {
            // Decoding turns escapes back into characters, e.g. "ab%3D" becomes "ab=" and "+"
            // becomes a space; if UnsupportedEncodingException is thrown, the undecoded sig is
            // sent instead.
            encodedSignature = URLDecoder.decode(sig, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val billingAccountInnerPayload = BillingAccountInnerPayload(phoneNumber)
        val moovitServicePayload = SetBillingAccountPayloadRequest.MoovitServicePayload(
            ACTION_MOOVIT,
            transactionId,
            billingAccountInnerPayload
        )
        val setBillingAccountPayloadRequest = SetBillingAccountPayloadRequest(
            SHOP_NUMBER,
            accountId,
            utils.getAppVersionText(serverEnv),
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
            moovitServicePayload
        )
        // A new random UUID is made on each call, so a retried call goes out with a different
        // request id.
        val uuid = UUID.randomUUID().toString()
        val baseRequest = BaseRequest(uuid, ACTION_TOKEN, setBillingAccountPayloadRequest)
        val gson = Gson()
        val json = gson.toJson(baseRequest)
        // The media type names no charset, so OkHttp encodes the JSON string as UTF-8.
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), json)
        val response = pApi.setBillingAccount(body)
        response?.isSuccess()
        return response
    }

    companion object {
        private const val ACTION_MOOVIT = "SetExternalBillingAccount"
        private const val ACTION_TOKEN =
            "moovitregistrationapi/ptpangoregistration/setbillingaccount"
    }

    /**
     * Serialised inside the ACTION_MOOVIT payload as an object whose only key is "phoneNumber".
     */
    inner class BillingAccountInnerPayload(
        @SerializedName("phoneNumber")
        val phoneNumber: String
    )
}
