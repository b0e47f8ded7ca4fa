package com.talberel.pangoandroid.repos.fueling

import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.responses.FuellingStoreResponse
import com.talberel.pangoandroid.repos.account.AccountRepository
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsync
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class FuelingRepositoryImpl @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    private val accountRepository: AccountRepository,
    private val remoteDataSource: FuelingRemoteDataSource,
    @AppScopedCoroutine private val coroutineScope: CoroutineScope,
    private val paramsProviderAsync: ParamsProviderAsync,
    private val logger: PLogger
) : FuelingRepository {

    override suspend fun getStore(): FuellingStoreResponse = remoteDataSource.getStore()
}
