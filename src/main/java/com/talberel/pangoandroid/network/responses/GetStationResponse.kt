package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The fuel stations: all of them, or the one at the user's place. */
data class GetStationResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("stations") val stations: List<com.talberel.pangoandroid.entities.StationSlim>? = null
    )
}
