/*
 * Wraps the repository's billing-account fetch in an ApiState. A successful response becomes
 * Success. A server error payload, a missing or unsuccessful result, and a thrown exception each
 * become one of three different Failure shapes.
 */
package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.ApiError
import com.talberel.pangoandroid.network.ApiState
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.repos.MainRepoCoroutines
import javax.inject.Inject

class PTBillingAccountUseCaseImpl @Inject constructor(private val mainRepo:MainRepoCoroutines) :
    PTBillingAccountUseCase {
    override suspend fun fetchBillingAccount(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String,
        transactionId: String
    ): ApiState<PTResponse> {
        return try {
            val ptResponse = mainRepo.fetchBillingAccount(
                accountId,
                username,
                password,
                phoneNumber,
                carNumber,
                driverId,
                langId,
                serverEnv,
                uniqueId,
                transactionId)

            // A null response and a response that is not successful both fall through to the
            // failure branch.
            if(ptResponse?.isSuccess() == true) {
                ApiState.Success(ptResponse)
            } else {
                if(ptResponse?.payload != null) {
                    val error =
                        ApiError(
                            ptResponse.payload.title ?: "",
                            ptResponse.payload.text ?: "",
                            ptResponse.payload.code)
                    ApiState.Failure(error = error)
                } else {
                    // There is no payload to describe the failure, so a bare Failure with neither
                    // error nor exception is returned.
                    ApiState.Failure()
                }
            }
        } catch(e: Exception) {
            // Any exception from the repository call is returned inside a Failure rather than
            // thrown to the caller.
            ApiState.Failure(exception = e)
        }
    }

}
