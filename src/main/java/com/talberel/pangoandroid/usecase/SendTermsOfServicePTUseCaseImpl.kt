package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.repos.MainRepoCoroutines
import javax.inject.Inject

class SendTermsOfServicePTUseCaseImpl @Inject constructor(private val mainRepoCoroutines: MainRepoCoroutines) :
    SendTermsOfServicesPTUseCase {
    override suspend fun sendTermsOfServices(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String
    ): Result<PTResponse> = try {
        ptResult(mainRepoCoroutines.sendTermsOfService(accountId, username, password, phoneNumber, carNumber,
            driverId, langId, serverEnv, uniqueId))
    } catch (e: Exception) {
        Result.Failure(e)
    }
}
