package com.talberel.pangoandroid.repos

import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse
import com.talberel.pangoandroid.network.responses.PTResponse

/** The app's calls made from coroutines: the public transport registration's steps. */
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
        birthDate: String?
    ): PTResponse?

    suspend fun sendTermsOfService(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String
    ): PTResponse?

    suspend fun getPaymentUrl(
        accountId: Int,
        username: String,
        password: String,
        phoneNumber: String,
        carNumber: String,
        driverId: Int,
        langId: Int,
        serverEnv: String,
        uniqueId: String
    ): PTPaymentURLResponse?
}
