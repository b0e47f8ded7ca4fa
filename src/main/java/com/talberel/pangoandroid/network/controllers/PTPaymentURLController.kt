package com.talberel.pangoandroid.network.controllers

import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.network.AbsNetworkController
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.PApiCoroutines
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/** Asks the public transport service for the page where the driver gives a payment card, with its transaction. */
class PTPaymentURLController @Inject constructor(
    val pApi: PApiCoroutines,
    networkUtils: NetworkUtils,
    var utils: Utils
) : AbsNetworkController() {

    init {
        mNetworkUtils = networkUtils
    }

    suspend fun getPaymentUrl(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String
    ): PTPaymentURLResponse? = pApi.getPaymentUrl(moovitBody(mNetworkUtils, utils, ACTION_TOKEN, ACTION_MOOVIT,
        PaymentInnerPayload(phoneNumber), accountId, username, password, phoneNumber, carNumber, driverId, langId,
        serverEnv, uniqueId))

    class PaymentInnerPayload(@SerializedName("phoneNumber") val phoneNumber: String)

    companion object {
        private const val ACTION_MOOVIT = "GetPaymentUrl"
        private const val ACTION_TOKEN = "moovitregistrationapi/ptpangoregistration/getpaymenturl"
    }
}
