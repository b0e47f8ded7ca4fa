/*
 * Response holding the account id and the list of cars for washing, with the list read through
 * getCarsCollection.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.network.responses.BaseResponse

/**
 * payload is nullable, so callers check it before calling getCarsCollection.
 */
data class CarWashResponse(val payload: Payload?) : BaseResponse() {
    data class Payload(
        @SerializedName("accountID") private var accountId: Double,
        @SerializedName("carsCollection") private var carsCollection: List<CarWashCollection>
    ) {
        fun getCarsCollection(): List<CarWashCollection> {
            return carsCollection
        }
    }
}
