package com.talberel.pangoandroid.network.responses

import com.google.gson.annotations.SerializedName

/** The details of a fuelling: its transaction, station, amount, litres and the points it earned. */
data class GetFuellingDetailsResponse(
    @SerializedName("isSuccess") var isSuccess: Boolean = false,
    @SerializedName("payload") val payload: Payload? = null
) : BaseResponse() {
    data class Payload(
        @SerializedName("errorCode") val code: Int? = null,
        @SerializedName("errorDescription") val errorDescription: String? = null,
        @SerializedName("transactionId") val transactionId: String? = null,
        @SerializedName("stationName") val stationName: String? = null,
        @SerializedName("amount") val amount: String? = null,
        @SerializedName("liters") val liters: String? = null,
        @SerializedName("points") val points: String? = null
    )
}
