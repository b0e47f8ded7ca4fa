package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The answer to setting the public transport billing account; on a failure, the error to show. */
class PTResponse(
    @SerializedName("isSuccess") private val success: Boolean? = null,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    fun isSuccess(): Boolean = success == true

    /** The error's title and text to show, and its code. */
    class Payload(
        @SerializedName("title") val title: String? = null,
        @SerializedName("text") val text: String? = null,
        @SerializedName("code") val code: Int = 0
    )
}
