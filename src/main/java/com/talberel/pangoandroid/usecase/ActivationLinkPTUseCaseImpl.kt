/*
 * Implements link activation by forwarding every argument unchanged to
 * MainRepoCoroutines.activateLink and mapping its response to a Result. A successful response
 * becomes Success, and a failed one whose payload code is -1 becomes GeneralError. A null response
 * or any other failure becomes Failure(null), and any thrown exception becomes Failure carrying
 * that exception.
 */
package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse
import com.talberel.pangoandroid.repos.MainRepoCoroutines
import javax.inject.Inject

open class ActivationLinkPTUseCaseImpl @Inject constructor(private val mainRepoCoroutines: MainRepoCoroutines) :
    ActivationLinkPTUseCase {
    override suspend fun activateLink(
        accountId: Int,
        userName: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        notificationPlatformType: Int,
        notificationToken: String,
        notificationUniqueId: String,
        guid: String
    ): Result<PTActivationLinkResponse> {
        try {
            val response = mainRepoCoroutines.activateLink(
                accountId = accountId,
                userName = userName,
                password = password,
                phoneNumber = phoneNumber,
                carNumber = carNumber,
                driverId = driverId,
                notificationPlatformType = notificationPlatformType,
                notificationToken = notificationToken,
                notificationUniqueId = notificationUniqueId,
                guid = guid
            )
            return if (response != null) {
                if (response.isSuccess) {
                    Result.Success(response)
                } else if (response.payload != null && response.payload!!.code == -1) {
                    Result.GeneralError(response.payload!!.code)
                } else {
                    Result.Failure(null)
                }
            } else {
                Result.Failure(null)
            }
        } catch (e: Exception) {
            return Result.Failure(e)
        }
    }
}
