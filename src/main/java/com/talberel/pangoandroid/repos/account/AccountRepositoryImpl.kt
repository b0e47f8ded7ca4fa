package com.talberel.pangoandroid.repos.account

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.entities.PangoAccount
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.ApiState
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

/**
 * Keeps the account that the server last gave for the login phone and car: a successful read is
 * handed to the AccountManager, a failed one leaves the account held before.
 */
@Singleton
class AccountRepositoryImpl @Inject constructor(
    private val remoteDataSource: AccountRemoteDataSource,
    private val accountManager: AccountManager,
    private val sharedPrefManager: SharedPrefManager,
    private val languageManager: LanguageManager,
    @AppScopedCoroutine private val coroutineScope: CoroutineScope,
    private val pFirebaseAnalytics: PFirebaseAnalytics,
    private val application: Application,
    private val logger: PLogger
) : AccountRepository {

    /** Until the server is asked again, the account held from before (kept in the settings) stands. */
    private val state = MutableLiveData<ApiState<PangoAccount>>(accountManager.account?.let { ApiState.Success(it) })
    override val accountState: LiveData<ApiState<PangoAccount>> get() = state

    override fun refreshAccount(loginPhone: String?, appVersion: String?): CompletableFuture<ApiState<PangoAccount>> =
        coroutineScope.future {
            val result: ApiState<PangoAccount> = try {
                val account = remoteDataSource.getAccountDetails(
                    accountManager.accountId, loginPhone, sharedPrefManager.loginCarNumber)
                accountManager.account = account
                ApiState.Success(account)
            } catch (e: Exception) {
                PLogger.error(TAG, "refreshAccount: " + e.message, e, null, PLogger.LogService.CRASHLYTICS)
                ApiState.Failure(exception = e)
            }
            state.postValue(result)
            result
        }

    override fun clearAccount() {
        accountManager.account = null
        sharedPrefManager.clearUserData()
        state.postValue(null)
    }

    companion object {
        private const val TAG = "AccountRepositoryImpl"
    }
}
