/*
 * Holds one order's id, car number in raw and formatted form, price and order time, mapped by Gson
 * from JSON keys of the same names.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

data class OrderInformation @JvmOverloads constructor(
    @SerializedName("orderId")
    val orderId : String? = null,
    @SerializedName("carNumber")
    val carNumber :String? = null,
    @SerializedName("carNumberFormatted")
    val carNumberFormatted : String? = null,
    @SerializedName("price")
    val price : Float? = null,
    @SerializedName("orderTime")
    val orderTime : String? = null,
)
