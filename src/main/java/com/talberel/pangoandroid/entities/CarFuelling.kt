package com.talberel.pangoandroid.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A car of the fuelling profile, with the fuel it takes. */
data class CarFuelling(
    @SerializedName("carNumber") var carNumber: String = "",
    @SerializedName("fuelTypeId") var fuelTypeId: Int? = null
) : Serializable
