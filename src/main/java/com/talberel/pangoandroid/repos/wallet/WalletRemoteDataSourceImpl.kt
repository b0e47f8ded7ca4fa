package com.talberel.pangoandroid.repos.wallet

import com.talberel.pangoandroid.network.requests.BasePayloadFactory
import javax.inject.Inject

class WalletRemoteDataSourceImpl @Inject constructor(
    private val walletApi: PWalletApi,
    private val basePayloadFactory: BasePayloadFactory
)
