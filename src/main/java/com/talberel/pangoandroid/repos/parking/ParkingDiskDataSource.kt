package com.talberel.pangoandroid.repos.parking

import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse
import com.talberel.pangoandroid.room.ParkingEntity

/** The running parkings kept on the device. */
interface ParkingDiskDataSource {
    suspend fun saveParking(car: Car, cityId: Int, zoneId: Int, answer: SendParkingActionResponse)
    suspend fun getParking(carNumber: String): ParkingEntity?
    suspend fun removeParking(carNumber: String)
}
