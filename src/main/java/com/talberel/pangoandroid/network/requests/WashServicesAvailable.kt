/*
 * Describes one available wash service: its names, car and wash type codes, marketing text and two
 * prices, mapped from JSON by Gson.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Only the first five parameters have defaults, so alternatePrice, price and washType must be
 * passed in every overload, washType even when null.
 */
data class WashServicesAvailable @JvmOverloads constructor(
    @SerializedName("serviceId")
    val serviceId: Int? = null,
    @SerializedName("serviceName")
    val serviceName: String? = null,
    @SerializedName("alternateServiceName")
    val alternateServiceName: String? = null,
    @SerializedName("washCarType")
    val washCarType: Int? = null,
    @SerializedName("marketingText")
    val marketingText: String? = null,
    @SerializedName("alternatePrice")
    val alternatePrice: Float,
    @SerializedName("price")
    val price: Float,
    @SerializedName("washType")
    val washType: Int?
)
