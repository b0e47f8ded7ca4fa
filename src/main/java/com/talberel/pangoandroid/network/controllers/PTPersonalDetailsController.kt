package com.talberel.pangoandroid.network.controllers

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.requests.BaseRequest
import com.talberel.pangoandroid.network.requests.MoovitPayloadRequest
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Sends the public transport registration's personal details: only the ones given (a step sends
 * its own), the rest left out of the payload.
 */
class PTPersonalDetailsController @Inject constructor(
    val pApi: PApiCoroutines,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }

    suspend fun sendPersonalDetails(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String, firstName: String?, lastName: String?, email: String?,
        idType: Int?, idNumber: String?, birthDate: String?
    ): PTResponse? {
        val details = PersonalDetailsInnerPayload(phoneNumber, firstName, lastName, email, idType, idNumber, birthDate)
        val body = moovitBody(mNetworkUtils, utils, ACTION_TOKEN, ACTION_MOOVIT, details, accountId, username, password,
            phoneNumber, carNumber, driverId, langId, serverEnv, uniqueId)
        return pApi.sendPersonalDetails(body)
    }

    class PersonalDetailsInnerPayload(
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("firstName") val firstName: String?,
        @SerializedName("lastName") val lastName: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("idType") val idType: Int?,
        @SerializedName("idNumber") val idNumber: String?,
        @SerializedName("birthDate") val birthDate: String?
    )

    companion object {
        private const val ACTION_MOOVIT = "SetPersonalDetails"
        private const val ACTION_TOKEN = "moovitregistrationapi/ptpangoregistration/setpersonaldetails"
    }
}

/**
 * The JSON body of a public transport call: the common values signed over shop, credentials,
 * account, phone, car and driver (the signature URL-decoded), and the service's action with its payload.
 */
internal fun moovitBody(
    networkUtils: NetworkUtils, utils: Utils, actionToken: String, moovitAction: String, payload: Any?,
    accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
    langId: Int, serverEnv: String, uniqueId: String
): RequestBody {
    val signed = LinkedHashMap<String, Any>()
    signed["ShopNumber"] = AbsNetworkController.SHOP_NUMBER
    signed["UserName"] = username
    signed["Password"] = password
    signed["AccountId"] = accountId
    signed["PhoneNumber"] = phoneNumber
    signed["CarNumber"] = carNumber
    signed["DriverId"] = driverId
    val signature = networkUtils.getSignature(signed)
    val decoded = try {
        URLDecoder.decode(signature, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        signature
    }
    val request = MoovitPayloadRequest(AbsNetworkController.SHOP_NUMBER, accountId, utils.getAppVersionText(serverEnv),
        carNumber, Build.MODEL, utils.deviceToken, driverId, langId, "", password, phoneNumber, decoded, uniqueId,
        username, "", MoovitPayloadRequest.MoovitServicePayload(moovitAction, payload))
    val json = Gson().toJson(BaseRequest(UUID.randomUUID().toString(), actionToken, request))
    return RequestBody.create(MediaType.parse("application/json"), json)
}
