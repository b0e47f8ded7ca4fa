package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The steps the user still has to take to register for public transport payments. */
data class MissingStepsItemResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("missingSteps") val missingSteps: List<String>? = null
    )
}
