package com.talberel.pangoandroid.repos.parking

import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.entities.ParkingActionFields
import com.talberel.pangoandroid.network.ApiState
import com.talberel.pangoandroid.room.ParkingEntity
import java.util.concurrent.CompletableFuture

/** The account's cars and their parkings: started and stopped on the server, kept on the device while they run. */
interface ParkingRepository {

    fun getCars(): CompletableFuture<List<Car>>

    suspend fun startParking(car: Car, cityId: Int, zoneId: Int): ApiState<ParkingActionFields>

    suspend fun stopParking(car: Car): ApiState<ParkingActionFields>

    /** The car's running parking as kept on the device, null when it parks not. */
    suspend fun getActiveParking(carNumber: String): ParkingEntity?
}
