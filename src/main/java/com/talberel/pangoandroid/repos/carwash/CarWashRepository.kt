package com.talberel.pangoandroid.repos.carwash

import com.talberel.pangoandroid.network.requests.CarWashCollection
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse
import java.util.concurrent.CompletableFuture

/** The driver's car wash orders: each car's wash services, and ordering one of them. */
interface CarWashRepository {
    fun getCarWashOrders(): CompletableFuture<List<CarWashCollection>>

    fun createCarWashOrder(serviceId: Int, car: CarWashCollection): CompletableFuture<CreateCarWashOrderResponse.Payload?>
}
