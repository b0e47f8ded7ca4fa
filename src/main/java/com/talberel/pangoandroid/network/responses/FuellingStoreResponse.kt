package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.entities.CouponStoreFuelling

/** The fuelling service's store: its banner's title and subtitle and the coupons it offers. */
data class FuellingStoreResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("coupons") val coupons: List<CouponStoreFuelling>? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null
    )
}
