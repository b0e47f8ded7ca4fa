/*
 * Builds a signed JSON request that asks the server which registration steps are still missing for
 * a driver, then maps the reply. The credentials go into an ordered map that the base class's
 * mNetworkUtils signs. The phone number is then nested in an inner payload, a service payload
 * tagged with ACTION, a MoovitPayloadRequest and finally a FuellingBaseRequest carrying the route.
 * Gson turns the result into the JSON body posted through PApi, and the returned Single fills in a
 * missing success flag.
 */
package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.PApi
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.requests.MoovitPayloadRequest
import com.talberel.pangoandroid.network.responses.MissingStepsItemResponse
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The networkUtils argument is handed to the base class's mNetworkUtils in init, while pApi stays
 * a property of this class and is what getMissingSteps calls.
 */
class MissingStepsController  @Inject constructor (val pApi: PApi,networkUtils: NetworkUtils,var utils: Utils) : AbsNetworkController() {

    companion object {
        /**
         * ACTION only tags the inner service payload; the HTTP route is the separate literal
         * passed to FuellingBaseRequest below.
         */
        private val ACTION = "MissingRegistrationSteps"
    }

    init {
        // This must run before getMissingSteps, because sign is called on mNetworkUtils.
        mNetworkUtils = networkUtils
    }

    fun getMissingSteps(accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int, accountantType: Int, serverEnv: String, uniqueId: String): Single<MissingStepsItemResponse> {

        var secretBody: MutableMap<String, Any>? = null
        var signature: String

        // LinkedHashMap keeps insertion order, so sign sees the seven fields in the same sequence
        // on every call, from ShopNumber through DriverId.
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

        val payload = MissingStepInnerPayload(phoneNumber)
        val servicePayload = MoovitPayloadRequest.MoovitServicePayload(ACTION, payload)

        // Arguments are positional, so their order must match the MoovitPayloadRequest
        // constructor; password, phone number and signature travel in the clear next to the
        // signature built from them.
        val missingStepsRequest = MoovitPayloadRequest(SHOP_NUMBER, accountId, utils.getAppVersionText(serverEnv),
                carNumber, Build.MODEL, utils.getDeviceToken(), driverId, accountantType, "", password, phoneNumber,
                signature, uniqueId, username, "", servicePayload)

        // A fresh random UUID gives each call its own request id, even when the same driver is
        // queried twice.
        val baseRequest = FuellingBaseRequest(UUID.randomUUID().toString(),
                "moovitregistrationapi/ptpangoregistration/missingsteps", missingStepsRequest)

        val json = Gson().toJson(baseRequest)

        val body = RequestBody.create(MediaType.parse("application/json"), json)

        // map runs only on a successful emission; network or parsing errors reach the subscriber
        // unchanged.
        return pApi.getMissingSteps(body).map {
            // A reply with no isSuccess field comes back false, so subscribers can treat the flag
            // as non-null.
            if(it.isSuccess== null) {
                it.isSuccess = false
            }
            return@map it
        }
    }

    /**
     * Gson writes this object as a single "phoneNumber" key inside the service payload.
     */
    inner class MissingStepInnerPayload(@SerializedName("phoneNumber") private val phoneNumber: String) {

    }
}
