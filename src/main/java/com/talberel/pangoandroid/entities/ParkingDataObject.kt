package com.talberel.pangoandroid.entities

import com.google.gson.annotations.SerializedName

/** Where and how a parking action was taken, sent with it as JSON ("ParkingData"). */
data class ParkingDataObject(
    @SerializedName("Latitude") val latitude: Double,
    @SerializedName("Longitude") val longitude: Double,
    @SerializedName("Accuracy") val accuracy: Float,
    @SerializedName("LocationTime") val locationTime: Long,
    @SerializedName("IsZazti") val isZazti: Boolean
)
