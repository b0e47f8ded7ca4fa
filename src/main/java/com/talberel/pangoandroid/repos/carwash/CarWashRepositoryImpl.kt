package com.talberel.pangoandroid.repos.carwash

import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.repos.account.AccountRepository
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject
import javax.inject.Singleton
import com.talberel.pangoandroid.network.requests.CarWashCollection
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

@Singleton
class CarWashRepositoryImpl @Inject constructor(
    @AppScopedCoroutine private val coroutineScope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val remoteDataSource: CarWashRemoteDataSource,
    private val logger: PLogger
) : CarWashRepository {

    override fun getCarWashOrders(): CompletableFuture<List<CarWashCollection>> =
        coroutineScope.future { remoteDataSource.getCarWashOrders() }

    override fun createCarWashOrder(serviceId: Int, car: CarWashCollection): CompletableFuture<CreateCarWashOrderResponse.Payload?> =
        coroutineScope.future { remoteDataSource.createCarWashOrder(serviceId, car) }
}
