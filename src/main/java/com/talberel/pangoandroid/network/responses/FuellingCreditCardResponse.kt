package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The fuelling service's answer with the credit card of the fuelling profile. */
data class FuellingCreditCardResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("lastFourDigits") val lastFourDigits: String? = null
    )
}
