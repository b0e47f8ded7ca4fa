package com.talberel.pangoandroid.entities

import com.google.gson.annotations.SerializedName

/** The geocoding service's answer for a position: its status and the addresses found. */
data class CurrentAddressResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("results") val results: List<Result>? = null
) {
    data class Result(@SerializedName("formatted_address") val formattedAddress: String? = null)
}
