package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTResponse
import com.talberel.pangoandroid.repos.MainRepoCoroutines
import javax.inject.Inject

class SendPersonalDetailsPTUseCaseImpl @Inject constructor(private val mainRepoCoroutines: MainRepoCoroutines) :
    SendPersonalDetailsPTUseCase {
    override suspend fun sendPersonalDetails(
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
        birthDate: String?
    ): Result<PTResponse> = try {
        ptResult(mainRepoCoroutines.sendPersonalDetails(accountId, username, password, phoneNumber, carNumber,
            driverId, langId, serverEnv, uniqueId, firstName, lastName, email, idType, idNumber, birthDate))
    } catch (e: Exception) {
        Result.Failure(e)
    }
}

/**
 * A public transport answer as a Result: a success, the general error (code -1), an error to show
 * with its title and text, or a failure when there is no answer or nothing to show.
 */
internal fun ptResult(response: PTResponse?): Result<PTResponse> {
    val payload = response?.payload
    return when {
        response == null -> Result.Failure(null)
        response.isSuccess() -> Result.Success(response)
        payload != null && payload.code == -1 -> Result.GeneralError(payload.code)
        payload != null -> Result.Error(payload.title, payload.text)
        else -> Result.Failure(null)
    }
}
