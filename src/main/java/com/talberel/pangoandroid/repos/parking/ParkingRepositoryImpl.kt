package com.talberel.pangoandroid.repos.parking

import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.entities.ParkingAction
import com.talberel.pangoandroid.entities.ParkingActionAnswer
import com.talberel.pangoandroid.entities.ParkingActionFields
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.network.ApiState
import com.talberel.pangoandroid.repos.account.AccountRepository
import com.talberel.pangoandroid.room.ParkingEntity
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsync
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

/**
 * A parking the server started (or found running already) is kept on the device until the server
 * ends it; an answer of any other kind, or no answer, changes nothing kept.
 */
@Singleton
class ParkingRepositoryImpl @Inject constructor(
    private val remoteDataSource: ParkingRemoteDataSource,
    private val diskDataSource: ParkingDiskDataSource,
    private val accountRepository: AccountRepository,
    private val utils: Utils,
    @AppScopedCoroutine private val coroutineScope: CoroutineScope,
    private val paramsProviderAsync: ParamsProviderAsync,
    private val languageManager: LanguageManager,
    private val logger: PLogger
) : ParkingRepository {

    override fun getCars(): CompletableFuture<List<Car>> = coroutineScope.future { remoteDataSource.getCars() }

    override suspend fun startParking(car: Car, cityId: Int, zoneId: Int): ApiState<ParkingActionFields> =
        parkingAction(ParkingAction.START_PARKING, car, cityId, zoneId) { answer, response ->
            if (answer == ParkingActionAnswer.OPERATE || answer == ParkingActionAnswer.ALREADY_PARKING) {
                diskDataSource.saveParking(car, cityId, zoneId, response)
                true
            } else false
        }

    override suspend fun stopParking(car: Car): ApiState<ParkingActionFields> {
        val parking = diskDataSource.getParking(car.number ?: "")
        return parkingAction(ParkingAction.END_PARKING, car, parking?.cityId ?: car.activeParkingCityId,
            parking?.zoneId ?: car.activeParkingCityZoneId) { answer, _ ->
            if (answer == ParkingActionAnswer.END) {
                diskDataSource.removeParking(car.number ?: "")
                true
            } else false
        }
    }

    override suspend fun getActiveParking(carNumber: String): ParkingEntity? = diskDataSource.getParking(carNumber)

    private suspend fun parkingAction(
        action: ParkingAction, car: Car, cityId: Int, zoneId: Int,
        onAnswer: suspend (ParkingActionAnswer?, com.talberel.pangoandroid.network.responses.SendParkingActionResponse) -> Boolean
    ): ApiState<ParkingActionFields> = try {
        val response = remoteDataSource.sendParkingAction(action, car, cityId, zoneId)
        val fields = response?.data
        if (response != null && fields != null && onAnswer(fields.answer, response)) {
            ApiState.Success(fields)
        } else {
            ApiState.Failure(exception = IllegalStateException("$action answered ${fields?.answer}"))
        }
    } catch (e: Exception) {
        PLogger.error(TAG, "$action: " + e.message, e, null, PLogger.LogService.CRASHLYTICS)
        ApiState.Failure(exception = e)
    }

    companion object {
        private const val TAG = "ParkingRepositoryImpl"
    }
}
