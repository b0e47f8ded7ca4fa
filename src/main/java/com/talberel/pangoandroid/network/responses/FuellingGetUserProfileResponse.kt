package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The fuelling profile: its cars with their fuel and its sum limit. */
data class FuellingGetUserProfileResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("cars") val cars: List<com.talberel.pangoandroid.entities.CarFuelling>? = null,
        @SerializedName("sumLimit") val sumLimit: Long? = null
    )
}
