package com.talberel.pangoandroid.repos.account

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The account's calls from coroutines; the account details come as the server's XML answer. */
interface PAccountApi {

    @GET(RelativePaths.ACCOUNT_DETAILS)
    suspend fun getAccountDetails(
        @Path("accountId") accountId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): String

    object RelativePaths {
        const val ACCOUNT_DETAILS = "PangoAPI/Account/{accountId}/AccountDetailsBlocked"
    }
}
