package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The public transport activation link, or the error code (-1 a general error). */
data class PTActivationLinkResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("code") val code: Int = 0,
        @SerializedName("link") val link: String? = null
    )
}
