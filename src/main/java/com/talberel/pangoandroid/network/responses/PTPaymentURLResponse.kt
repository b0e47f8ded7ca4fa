package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The public transport payment page: its transaction and address. */
data class PTPaymentURLResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("transactionId") val transactionId: String? = null,
        @SerializedName("url") val url: String? = null
    )
}
