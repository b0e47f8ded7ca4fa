package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTResponse

interface SendPersonalDetailsPTUseCase {
    suspend fun sendPersonalDetails(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String,
        firstName: String?,
        lastName: String?,
        email: String?,
        idType: Int?,
        idNumber: String?,
        birthDate: String?): Result<PTResponse>
}
