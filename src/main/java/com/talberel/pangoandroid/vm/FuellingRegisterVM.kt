package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.fragments.RegistrationCCFragment
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.controllers.FuellingCreditCardDetailsController
import com.talberel.pangoandroid.network.controllers.FuellingGetUserProfileController
import com.talberel.pangoandroid.network.controllers.FuellingSubmitUserController
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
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
    private val submitUserController: FuellingSubmitUserController,
    private val creditCardDetailsController: FuellingCreditCardDetailsController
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

    // The fuelling card screen: the expiry of the account's card and the holder's id,
    // checked by the fuelling service; another card goes through the card registration.

    /** The account's payment card, by its last four digits. */
    data class CreditCard(val lastFourDigits: String)

    /** What the fuelling card screen shows. */
    sealed class FuellingCreditCardState {
        /** The screen opens: the account's card, when the app knows it. */
        data class Init(val card: CreditCard?) : FuellingCreditCardState()
        data class ServerError(val message: String) : FuellingCreditCardState()
        object InvalidDataError : FuellingCreditCardState()
        object InvalidCCDate : FuellingCreditCardState()
        object ValidCCDate : FuellingCreditCardState()
        object AllDateExist : FuellingCreditCardState()
        object HideKeyboard : FuellingCreditCardState()
        /** The expiry as it is to be shown (the month's slash added). */
        data class DateTyping(val text: String) : FuellingCreditCardState()
        object CleanAllErrors : FuellingCreditCardState()
        object DataIsMissing : FuellingCreditCardState()
    }

    private val creditCardState = MutableLiveData<FuellingCreditCardState?>()

    fun getCreditCardState(): LiveData<FuellingCreditCardState?> = creditCardState

    fun getCreditCardIcon(): Int = R.drawable.ic_credit_card

    fun initCreditCardScreen() {
        creditCardState.value = FuellingCreditCardState.Init(accountManager.account?.lastFourDigits?.let { CreditCard(it) })
    }

    fun resetCreditCardScreen() {
        creditCardState.value = null
    }

    /** The expiry typed: the month's second digit brings the slash; a whole expiry is checked (MM/YY, not past). */
    fun onExpiryDateChanged(text: String, before: Int, personalId: String) {
        if (before == 0 && text.length == 2 && !text.contains('/')) {
            creditCardState.value = FuellingCreditCardState.DateTyping("$text/")
            return
        }
        if (text.length == EXPIRY_LENGTH) {
            if (expiryOf(text) == null) {
                creditCardState.value = FuellingCreditCardState.InvalidCCDate
                return
            }
            creditCardState.value = FuellingCreditCardState.ValidCCDate
        }
        onPersonalIdChanged(personalId.length, text)
    }

    /** The continue button works once the expiry holds and an id is typed. */
    fun onPersonalIdChanged(length: Int?, expiry: String) {
        creditCardState.value = if ((length ?: 0) > 0 && expiryOf(expiry) != null) {
            FuellingCreditCardState.AllDateExist
        } else {
            FuellingCreditCardState.DataIsMissing
        }
    }

    /** Sends the card's expiry and the holder's id; once the service confirms them, the user sets the fuelling password. */
    fun onCreditCardContinueClicked(expiry: String, personalId: String) {
        creditCardState.value = FuellingCreditCardState.HideKeyboard
        val date = expiryOf(expiry)
        if (date == null || personalId.isBlank()) {
            creditCardState.value = FuellingCreditCardState.InvalidDataError
            return
        }
        creditCardState.value = FuellingCreditCardState.CleanAllErrors
        val call = creditCardDetailsController.sendCreditCardDetails(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, CLIENT_TYPE, sharedPrefManager.serverEnvironment.name, sharedPrefManager.getUdid(),
            date.second, date.first, personalId) ?: return
        loading.value = true
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                loading.value = false
                if (response.isSuccess) {
                    navigation.value = MainGraphDirections.actionToSubmitUser(
                        stringsProvider.getServerString("FuelingPasswordScreen_Header"),
                        stringsProvider.getServerString("FuelingPasswordScreen_Description"), true)
                } else {
                    creditCardState.value = FuellingCreditCardState.ServerError(
                        response.payload?.errorDescription ?: stringsProvider.getServerString("AppGeneral_Error"))
                }
            }, { error ->
                loading.value = false
                creditCardState.value = FuellingCreditCardState.ServerError(stringsProvider.getServerString("AppGeneral_Error"))
                PLogger.e(TAG, "credit card", error, null)
            }))
    }

    /** Another card: the card registration, which comes back here once the card is registered. */
    fun navigateToCardRegistration(state: RegistrationCCFragment.CCRegistrationScreenState) {
        navigation.value = MainGraphDirections.actionGlobalCardRegistration(state)
    }

    /** The expiry's month and year (e.g. "07/27": 7, 2027), null for another form or a month gone by. */
    private fun expiryOf(text: String): Pair<Int, Int>? {
        val match = Regex("(0[1-9]|1[0-2])/(\\d\\d)").matchEntire(text) ?: return null
        val month = match.groupValues[1].toInt()
        val year = 2000 + match.groupValues[2].toInt()
        val now = Calendar.getInstance()
        val thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        return if (year * 12 + month < thisMonth) null else Pair(month, year)
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "FuellingRegisterVM"
        /** The client type the fuelling service is told: the Android app. */
        const val CLIENT_TYPE = 1
        private const val EXPIRY_LENGTH = 5
    }
}
