package com.talberel.pangoandroid.repos.fueling

import com.talberel.pangoandroid.network.Json
import com.talberel.pangoandroid.network.requests.BasePayload
import com.talberel.pangoandroid.network.requests.FuellingBaseRequest
import com.talberel.pangoandroid.network.responses.FuellingStoreResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The fuelling calls from coroutines: the fuelling store (the other fuelling screens use PApi's). */
interface PFuelingApi {

    @Json
    @Headers("Content-Type: application/json")
    @POST("PangoAPI/Fueling/Store")
    suspend fun getStore(@Body request: FuellingBaseRequest<BasePayload>): FuellingStoreResponse
}
