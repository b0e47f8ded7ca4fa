package com.talberel.pangoandroid.network.controllers

import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/** Tells the public transport service that the driver accepted its terms of service. */
class PTTermsAndServicesController @Inject constructor(
    val pApi: PApiCoroutines,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }

    suspend fun sendTermsOfService(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String
    ): PTResponse? = pApi.sendTermsOfService(moovitBody(mNetworkUtils, utils, ACTION_TOKEN, ACTION_MOOVIT,
        TermsInnerPayload(phoneNumber, true), accountId, username, password, phoneNumber, carNumber, driverId, langId,
        serverEnv, uniqueId))

    class TermsInnerPayload(
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("termsAccepted") val termsAccepted: Boolean
    )

    companion object {
        private const val ACTION_MOOVIT = "ApproveTermsOfService"
        private const val ACTION_TOKEN = "moovitregistrationapi/ptpangoregistration/approvetermsofservice"
    }
}
