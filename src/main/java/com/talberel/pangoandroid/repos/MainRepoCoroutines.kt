package com.talberel.pangoandroid.repos

import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse
import com.talberel.pangoandroid.network.responses.PTResponse

/**
 * The app's calls made from coroutines. Only the public transport calls that the use cases make
 * are declared so far; the repository that implements them comes with the repositories.
 */
interface MainRepoCoroutines {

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
        guid: String
    ): PTActivationLinkResponse?

    suspend fun fetchBillingAccount(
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
    ): PTResponse?
}
