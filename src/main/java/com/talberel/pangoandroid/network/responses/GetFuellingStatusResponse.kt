package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The state of a fuelling under way. */
data class GetFuellingStatusResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("status") val status: Int? = null
    )
}
