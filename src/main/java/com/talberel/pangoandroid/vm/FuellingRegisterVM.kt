package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.controllers.FuellingGetUserProfileController
import com.talberel.pangoandroid.network.controllers.FuellingSubmitUserController
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The fuelling registration: the onboarding's start asks the fuelling service for the user's
 * profile; a user it knows goes on to the password screen, a new one to the screen that sets the
 * fuelling password. Setting the password registers the user, and a registered user then fuels.
 */
class FuellingRegisterVM @Inject constructor(
    application: Application,
    private val stringsProvider: StringsProvider,
    private val sharedPrefManager: SharedPrefManager,
    private val languageManager: LanguageManager,
    private val networkUtils: NetworkUtils,
    private val accountManager: AccountManager,
    private val getUserProfileController: FuellingGetUserProfileController,
    private val submitUserController: FuellingSubmitUserController
) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    private val navigation = SingleLiveEvent<NavDirections>()
    private val loading = MutableLiveData<Boolean>()
    private val failure = SingleLiveEvent<Boolean>()

    /** Where the registration goes next. */
    val navigationEvent: LiveData<NavDirections> get() = navigation

    /** True when the fuelling service could not be reached. */
    val failureEvent: LiveData<Boolean> get() = failure

    /** True while a call to the fuelling service is under way. */
    val loadingState: LiveData<Boolean> get() = loading

    /** The driver's language, e.g. "en": the onboarding shows the logo of that language. */
    fun languageCode(): String = languageManager.languageShortcut

    /**
     * Asks for the user's fuelling profile. A known user enters the fuelling password; a user the
     * service does not know (an answer that is not a success) sets one first.
     */
    fun onStartClicked() {
        val call = getUserProfileController.getUserProfile(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, CLIENT_TYPE, networkUtils.languageId.toString(), sharedPrefManager.getUdid()) ?: return
        loading.value = true
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                loading.value = false
                navigation.value = if (response.isSuccess) {
                    MainGraphDirections.actionToFuellingPassword()
                } else {
                    MainGraphDirections.actionToSubmitUser(
                        stringsProvider.getServerString("FuelingPasswordScreen_Header"),
                        stringsProvider.getServerString("FuelingPasswordScreen_Description"), true)
                }
            }, { error ->
                loading.value = false
                failure.value = true
                PLogger.e(TAG, "user profile", error, null)
            }))
    }

    /** Sets the new user's fuelling password; once set, the user fuels. */
    fun registerUser(code: String) = submit(code)

    /** A user the service knows enters the password again: the same call, then the fuelling. */
    fun loginUser(code: String) = submit(code)

    private fun submit(code: String) {
        val call = submitUserController.submitUser(accountManager.accountId, networkUtils.userName, networkUtils.password,
            sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(), accountManager.driverId,
            CLIENT_TYPE, networkUtils.languageId.toString(), sharedPrefManager.getUdid(), code, false) ?: return
        loading.value = true
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                loading.value = false
                if (response?.isSuccess == true) {
                    navigation.value = MainGraphDirections.actionToFuelling(false)
                }
            }, { error ->
                loading.value = false
                failure.value = true
                PLogger.e(TAG, "submit user", error, null)
            }))
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "FuellingRegisterVM"
        /** The client type the fuelling service is told: the Android app. */
        const val CLIENT_TYPE = 1
    }
}
