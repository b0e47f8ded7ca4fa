package com.talberel.pangoandroid.repos.public_transportation

import com.google.gson.Gson
import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.repos.account.AccountRepository
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class PublicTransportationRepositoryImpl @Inject constructor(
    @AppScopedCoroutine private val coroutineScope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val remoteDataSource: PublicTransportationRemoteDataSource,
    private val gson: Gson,
    private val logger: PLogger
) : PublicTransportationRepository
