/*
 * Describes one car in a car-wash car list, read by Gson from the JSON keys named in
 * @SerializedName, including its package and the wash services available for it.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

data class CarWashCollection @JvmOverloads constructor(
    @SerializedName("carId")
    val carId: Double? = null,
    @SerializedName("carNumber")
    val carNumber: String? = null,
    @SerializedName("carNumberFormatted")
    val carNumberFormatted: String? = null,
    @SerializedName("carTypeShtifomat")
    val carTypeShtifomat: Int? = 2,
    @SerializedName("isDefault")
    val isDefault: Boolean? = false,
    @SerializedName("packageDesc")
    val packageDesc: String? = null,
    @SerializedName("packageId")
    val packageId: String? = null,
    @SerializedName("washServicesAvailable")
    val washServicesAvailable: List<WashServicesAvailable>? = null
)
