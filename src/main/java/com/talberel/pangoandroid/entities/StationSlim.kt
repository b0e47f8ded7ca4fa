package com.talberel.pangoandroid.entities

import com.google.gson.annotations.SerializedName

/** A fuel station of the station list: its id, name and address. */
data class StationSlim(
    @SerializedName("stationId") val stationId: Int = 0,
    @SerializedName("stationName") val stationName: String = "",
    @SerializedName("city") val city: String = "",
    @SerializedName("street") val street: String = ""
)
