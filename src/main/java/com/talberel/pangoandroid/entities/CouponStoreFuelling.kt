package com.talberel.pangoandroid.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A coupon of the fuelling store: its sale id, image and texts. */
data class CouponStoreFuelling(
    @SerializedName("salesId") val salesId: Int? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null
) : Serializable
