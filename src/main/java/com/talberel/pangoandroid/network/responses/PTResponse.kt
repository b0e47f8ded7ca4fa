package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The answer to setting the public transport billing account. */
class PTResponse(
    @SerializedName("isSuccess") private val success: Boolean? = null
) : BaseResponse() {
    fun isSuccess(): Boolean = success == true
}
