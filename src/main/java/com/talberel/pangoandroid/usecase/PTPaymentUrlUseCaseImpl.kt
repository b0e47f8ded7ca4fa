package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse
import com.talberel.pangoandroid.repos.MainRepoCoroutines
import javax.inject.Inject

/** The payment page's answer as a Result: a success when the service says so, else a failure. */
class PTPaymentUrlUseCaseImpl @Inject constructor(private val mainRepoCoroutines: MainRepoCoroutines) :
    PTPaymentUrlUseCase {
    override suspend fun getPaymentUrl(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String
    ): Result<PTPaymentURLResponse> = try {
        val response = mainRepoCoroutines.getPaymentUrl(accountId, username, password, phoneNumber, carNumber,
            driverId, langId, serverEnv, uniqueId)
        if (response != null && response.isSuccess) Result.Success(response) else Result.Failure(null)
    } catch (e: Exception) {
        Result.Failure(e)
    }
}
