/*
 * Gson-mapped record of one active order, holding its id, price, order time and service name.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ActiveOrder @JvmOverloads constructor(
    @SerializedName("orderId")
    private val orderId: String? = null,
    @SerializedName("price")
    private val price: String? = null,
    @SerializedName("orderTime")
    private val orderTime: Date? = null,
    @SerializedName("serviceName")
    private val serviceName: String? = null
)
