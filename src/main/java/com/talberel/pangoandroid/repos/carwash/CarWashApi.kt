/*
 * Retrofit service for car wash orders: both suspend calls POST a JSON body to the same relative
 * path and differ only in their request and response types.
 */
package com.talberel.pangoandroid.repos.carwash

import com.talberel.pangoandroid.network.Json
import com.talberel.pangoandroid.network.requests.CarWashRequest
import com.talberel.pangoandroid.network.requests.CarWashResponse
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderRequest
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CarWashApi {
    @Json
    @Headers("Content-Type: application/json")
    @POST(RelativePaths.CAR_WASH_ORDERS)
    suspend fun getCarWashOrders(@Body params: CarWashRequest): CarWashResponse

    @Json
    @Headers("Content-Type: application/json")
    @POST(RelativePaths.CAR_WASH_ORDERS)
    suspend fun createCarWashOrder(@Body params: CreateCarWashOrderRequest): CreateCarWashOrderResponse

    /**
     * The path is relative, so it resolves against the Retrofit base URL, and changing it moves
     * both calls.
     */
    object RelativePaths {
        const val CAR_WASH_ORDERS = "PangoAPI/CarWash/CarWashOrders"
    }
}
