package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The fuelling service's answer to starting a fuelling: its transaction. */
data class SubmitFuellingResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("transactionId") val transactionId: String? = null
    )
}
