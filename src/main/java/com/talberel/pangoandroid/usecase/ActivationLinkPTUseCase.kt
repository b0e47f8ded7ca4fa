/*
 * Declares the suspending contract for activating a link for an account. It takes account,
 * vehicle, driver and notification details plus a guid, and returns a Result wrapping
 * PTActivationLinkResponse.
 */
package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse

interface ActivationLinkPTUseCase {
    suspend fun activateLink(
        accountId: Int,
        userName: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        notificationPlatformType: Int,
        notificationToken: String,
        notificationUniqueId: String,
        guid: String): Result<PTActivationLinkResponse>
}
