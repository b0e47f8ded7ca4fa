package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The fuelling service's answer to the authorisation check: whether the user may fuel and the action token to go on with. */
data class FuellingCheckAuthResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("actionToken") val actionToken: String? = null,
        @SerializedName("isAuthorized") val isAuthorized: Boolean = false
    )
}
