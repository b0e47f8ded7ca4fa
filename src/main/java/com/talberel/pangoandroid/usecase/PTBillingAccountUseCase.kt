/*
 * Declares a suspending call that fetches a billing account from account, driver, car and session
 * details and returns the response wrapped in ApiState.
 */
package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.network.ApiState
import com.talberel.pangoandroid.network.responses.PTResponse

interface PTBillingAccountUseCase {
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
        transactionId: String): ApiState<PTResponse>
}
