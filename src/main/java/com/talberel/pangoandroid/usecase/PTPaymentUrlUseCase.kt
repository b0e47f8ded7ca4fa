package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse

interface PTPaymentUrlUseCase {
    suspend fun getPaymentUrl(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String): Result<PTPaymentURLResponse>
}
