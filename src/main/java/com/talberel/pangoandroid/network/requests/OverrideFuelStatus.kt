package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** A fuelling status the app asks the fuelling service to take instead of the one it reports. */
data class OverrideFuelStatus(
    @SerializedName("statusId") val statusId: Int,
    @SerializedName("override") val override: Boolean
)
