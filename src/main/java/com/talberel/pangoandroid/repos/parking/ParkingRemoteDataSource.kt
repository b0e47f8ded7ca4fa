package com.talberel.pangoandroid.repos.parking

import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.entities.ParkingAction
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse

/** The account's cars and parkings as the server holds them. */
interface ParkingRemoteDataSource {
    suspend fun getCars(): List<Car>
    suspend fun sendParkingAction(action: ParkingAction, car: Car, cityId: Int, zoneId: Int): SendParkingActionResponse?
}
