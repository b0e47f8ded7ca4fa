package com.talberel.pangoandroid.repos.parking

import android.app.Application
import com.google.gson.Gson
import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse
import com.talberel.pangoandroid.room.PDatabase
import com.talberel.pangoandroid.room.ParkingEntity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The running parkings in the app's Room database, one a car, with the server's answer to the start as JSON. */
class ParkingDiskDataSourceImpl @Inject constructor(
    private val database: PDatabase,
    application: Application,
    private val gson: Gson
) : ParkingDiskDataSource {

    override suspend fun saveParking(car: Car, cityId: Int, zoneId: Int, answer: SendParkingActionResponse) =
        withContext(Dispatchers.IO) {
            database.parkingDao().insert(ParkingEntity(car.number ?: "", car.carId, cityId, zoneId,
                System.currentTimeMillis(), gson.toJson(answer)))
        }

    override suspend fun getParking(carNumber: String): ParkingEntity? =
        withContext(Dispatchers.IO) { database.parkingDao().getParking(carNumber) }

    override suspend fun removeParking(carNumber: String) {
        withContext(Dispatchers.IO) { database.parkingDao().delete(carNumber) }
    }
}
