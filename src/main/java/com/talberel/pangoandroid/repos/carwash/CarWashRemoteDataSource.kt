package com.talberel.pangoandroid.repos.carwash

import com.talberel.pangoandroid.network.requests.CarWashCollection
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse

/** The car wash orders as the server holds them: each car's wash services, and a new order. */
interface CarWashRemoteDataSource {
    suspend fun getCarWashOrders(): List<CarWashCollection>

    suspend fun createCarWashOrder(serviceId: Int, car: CarWashCollection): CreateCarWashOrderResponse.Payload?
}
