package com.talberel.pangoandroid.repos.wallet

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WalletRepoImpl @Inject constructor(
    private val remoteDataSource: WalletRemoteDataSourceImpl
) : WalletRepo
