package com.talberel.pangoandroid.repos.account

import androidx.lifecycle.LiveData
import com.talberel.pangoandroid.entities.PangoAccount
import com.talberel.pangoandroid.network.ApiState
import java.util.concurrent.CompletableFuture

/** The logged-in account: its last state, a fresh read from the server, and forgetting it. */
interface AccountRepository {

    /** The last account read, or why it failed; null before the first read. */
    val accountState: LiveData<ApiState<PangoAccount>>

    /** Reads the account again for the login phone; the future gives the new state. */
    fun refreshAccount(loginPhone: String?, appVersion: String?): CompletableFuture<ApiState<PangoAccount>>

    fun clearAccount()
}
