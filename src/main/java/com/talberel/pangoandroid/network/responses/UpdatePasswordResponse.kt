package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The answer to a password change. */
data class UpdatePasswordResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null
    )
}
