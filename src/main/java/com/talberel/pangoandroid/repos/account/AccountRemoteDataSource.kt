package com.talberel.pangoandroid.repos.account

import com.talberel.pangoandroid.entities.PangoAccount

/** The account as the server holds it. */
interface AccountRemoteDataSource {
    suspend fun getAccountDetails(accountId: Int, phoneNumber: String?, carNumber: String?): PangoAccount
}
