package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.talberel.pangoandroid.IUtils
import com.talberel.pangoandroid.SplashGraphDirections
import com.talberel.pangoandroid.base.PBaseVM
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.DataManager
import com.talberel.pangoandroid.managers.FuellingDataManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.repos.MainRepo
import com.talberel.pangoandroid.repos.pango_params.ParamsRepository
import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import javax.inject.Inject

/**
 * The splash screen's logic: it waits for the server's params (the app reads them at start), then
 * decides from the stored session where the main screen opens: logged in (an account is kept),
 * SMS validation (a login was started, its phone kept, but no account came yet) or the login.
 * Without params the server error is shown and nothing opens.
 */
class SplashVM @Inject constructor(
    application: Application,
    mainRepo: MainRepo,
    languageManager: LanguageManager,
    sharedPrefManager: SharedPrefManager,
    dataManager: DataManager,
    paramsProvider: ParamsProvider,
    stringsProvider: StringsProvider,
    firebaseAnalytics: PFirebaseAnalytics,
    fuellingDataManager: FuellingDataManager,
    accountManager: AccountManager,
    utils: IUtils,
    private val paramsRepository: ParamsRepository,
    private val logger: PLogger
) : PBaseVM(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
    firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils) {

    /** Where the splash goes: the main screen with the session's flags. */
    val navigationEvent = SingleLiveEvent<NavDirections>()

    private var started = false

    /** Called when the splash screen is shown; the decision is made once. */
    fun onScreenShown() {
        if (started) return
        started = true
        viewModelScope.launch {
            val params = withTimeoutOrNull(PARAMS_TIMEOUT_MS) { paramsRepository.params.first() }
            if (params == null) {
                PLogger.error(TAG, "no params from the server", null, null, PLogger.LogService.CRASHLYTICS)
                started = false
                serverErrorEvent.value = "dialog_server_is_down"
                return@launch
            }
            paramsProvider.setParamsResponse(params)
            // the car number rules come with the params (as the reminder sets them when it loads the params itself)
            CarNumberHelper.init(paramsProvider.numberFormats, paramsProvider.getIntParam("General_Regex_MaxFieldLength", 15))
            navigationEvent.value = nextScreen()
        }
    }

    /** The main screen's flags from the stored session. */
    fun nextScreen(): NavDirections {
        val isLoggedIn = accountManager.isLoggedIn
        val smsPending = !isLoggedIn && !sharedPrefManager.loginPhone.isNullOrEmpty()
        return SplashGraphDirections.actionSplashToMain(isLoggedIn, false, isLoggedIn, smsPending)
    }

    companion object {
        private const val TAG = "SplashVM"
        private const val PARAMS_TIMEOUT_MS = 20_000L
    }
}
