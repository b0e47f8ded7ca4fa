package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.airbnb.lottie.LottieComposition
import com.talberel.pangoandroid.entities.CarFuelling
import com.talberel.pangoandroid.entities.CouponStoreFuelling
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData
import com.talberel.pangoandroid.managers.FuellingDataManager
import com.talberel.pangoandroid.entities.StationSlim
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.controllers.FuellingCheckAuthController
import com.talberel.pangoandroid.network.controllers.FuellingGetUserProfileController
import com.talberel.pangoandroid.network.controllers.GetFuellingStatusController
import com.talberel.pangoandroid.network.controllers.GetAllStationController
import com.talberel.pangoandroid.network.controllers.GetFuellingDetailsController
import com.talberel.pangoandroid.network.controllers.StopFuellingController
import com.talberel.pangoandroid.network.controllers.SubmitFuellingController
import com.talberel.pangoandroid.network.responses.GetFuellingDetailsResponse
import com.talberel.pangoandroid.network.responses.GetFuellingStatusResponse
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import android.os.Handler
import android.os.Looper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The fuelling order shared by the fuelling screens: the stations the service offers (all of them
 * for the search), the chosen station and pump, and the password check that opens the fuelling.
 */
class FuellingVM @Inject constructor(
    application: Application,
    private val stringsProvider: StringsProvider,
    private val sharedPrefManager: SharedPrefManager,
    private val networkUtils: NetworkUtils,
    private val accountManager: AccountManager,
    private val getAllStationController: GetAllStationController,
    private val checkAuthController: FuellingCheckAuthController,
    private val submitFuellingController: SubmitFuellingController,
    private val stopFuellingController: StopFuellingController,
    private val getFuellingDetailsController: GetFuellingDetailsController,
    private val getUserProfileController: FuellingGetUserProfileController,
    private val getFuellingStatusController: GetFuellingStatusController
) : AndroidViewModel(application) {

    /** The fields of the fuelling form whose errors the screens show. */
    enum class FuellingErrorUI {
        STATION, PUMP_EMPTY, PUMP_ERROR, FUEL_TYPE, FUEL_LIMIT, CAR_NUMBER, SUM_OVER_LIMIT, STATION_NOT_CHOSEN,
        STOP_FUELLING_ERROR, PASSWORD
    }

    /** The steps of a fuelling as the service reports them, and its errors. */
    enum class FuellingStatus { INSERT_PUMP, FUELLING_STARTED, ERROR, COMPLETE, CANCEL, FUELING_ERROR }

    private val disposables = CompositeDisposable()

    private val loading = MutableLiveData<Boolean>()
    private val navigation = SingleLiveEvent<NavDirections>()
    private val stations = MutableLiveData<List<StationSlim>?>()
    private val station = MutableLiveData<StationSlim?>()
    private val pump = MutableLiveData<String>()
    private val errorUi = SingleLiveEvent<FuellingErrorUI>()
    private val fuellingStatus = SingleLiveEvent<Pair<FuellingStatus, GetFuellingStatusResponse.Payload>>()
    private var lastErrorMessage: String? = null
    private var searchQuery = ""
    private var actionToken: String? = null
    private var fuelTypeId: Int? = null
    private var sumLimitChoice = ""
    private var transactionId: String? = null
    private var summary: GetFuellingDetailsResponse.Payload? = null

    /** The summary's glitter animation, once loaded. */
    var glitterComposition: LottieComposition? = null

    /** True while a call to the fuelling service is under way. */
    val loadingState: LiveData<Boolean> get() = loading

    /** Where the fuelling goes next. */
    val navigationEvent: LiveData<NavDirections> get() = navigation

    /** All stations of the service, or null when they could not be had. */
    val stationsEvent: LiveData<List<StationSlim>?> get() = stations

    /** The chosen station; null until one is chosen or after it is cleared. */
    val stationEvent: LiveData<StationSlim?> get() = station

    /** The chosen pump number, empty when none is chosen. */
    val pumpEvent: LiveData<String> get() = pump

    /** An error of a field, to be shown by it. */
    val errorUiEvent: LiveData<FuellingErrorUI> get() = errorUi

    /** A step or an error of the fuelling, with the service's answer. */
    val fuellingStatusEvent: LiveData<Pair<FuellingStatus, GetFuellingStatusResponse.Payload>> get() = fuellingStatus

    /** The service's text of the last error. */
    fun errorMessage(): String? = lastErrorMessage

    /** The stations loaded so far (null before the service answered). */
    fun getStations(): List<StationSlim>? = stations.value

    /** The pump numbers a station may have. */
    fun getPumpList(): List<Int> = (1..MAX_PUMP_NUMBER).toList()

    fun setSearchQuery(query: String) {
        searchQuery = query
    }

    /** Loads all the stations of the service. */
    fun loadStations() {
        val call = getAllStationController.getAllStation(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
            sharedPrefManager.getUdid(), false) ?: return
        request(call, { response ->
            stations.value = if (response.isSuccess) response.payload?.stations else null
        }, { stations.value = null })
    }

    /** The user chose a station: it becomes the order's station and the pump is chosen again. */
    fun onStationSelected(selected: StationSlim) {
        station.value = selected
        pump.value = ""
        updateStartButton()
    }

    /** The user chose a pump of the chosen station. */
    fun onPumpSelected(pumpNumber: String) {
        if (station.value == null) {
            errorUi.value = FuellingErrorUI.STATION_NOT_CHOSEN
            return
        }
        pump.value = pumpNumber
        updateStartButton()
    }

    fun onFuelTypeSelected(item: FuellingBottomSheetsData) {
        fuelTypeId = item.id
        fuelType.value = item.typeCode
        updateStartButton()
    }

    /** The amount chosen in the sum limit sheet, e.g. "200 units": its digits. */
    fun onSumLimitSelected(item: FuellingBottomSheetsData) {
        sumLimitChoice = item.typeCode.filter { it.isDigit() }
        tank.value = item.typeCode
    }

    /**
     * Starts the fuelling of the order: the station, a pump number the station may have and the
     * fuel type must be chosen (else the first missing one is an error of its field); the service
     * then opens the pump, and the fuelling goes on in the online screen.
     */
    fun onStartFuelling() {
        val chosen = station.value
        val pumpNumber = pump.value.orEmpty()
        val error = when {
            chosen == null -> FuellingErrorUI.STATION
            pumpNumber.isEmpty() -> FuellingErrorUI.PUMP_EMPTY
            pumpNumber.toIntOrNull() !in 1..MAX_PUMP_NUMBER -> FuellingErrorUI.PUMP_ERROR
            fuelTypeId == null -> FuellingErrorUI.FUEL_TYPE
            else -> null
        }
        if (error != null || chosen == null) {
            errorUi.value = error
            return
        }
        val call = submitFuellingController.submitFuelling(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
            sharedPrefManager.getUdid(), chosen.stationId.toString(), sharedPrefManager.carNumber.orEmpty(),
            pumpNumber.toInt(), sumLimitChoice, fuelTypeId.toString(), actionToken.orEmpty(), "", null) ?: return
        request(call, { response ->
            if (response?.isSuccess == true) {
                transactionId = response.payload?.transactionId
                navigation.value = MainGraphDirections.actionToOnlineFuelling()
            } else {
                fuellingStatus.value = Pair(FuellingStatus.FUELING_ERROR,
                    GetFuellingStatusResponse.Payload(response?.payload?.code, response?.payload?.errorDescription))
            }
        }, { })
    }

    /** Stops the fuelling under way, if there is one. */
    fun stopFuelling() {
        val process = transactionId ?: return
        val call = stopFuellingController.stopFuelling(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
            sharedPrefManager.getUdid(), station.value?.stationId?.toString().orEmpty(), process,
            pump.value?.toIntOrNull() ?: 0, actionToken.orEmpty()) ?: return
        request(call, { }, { })
    }

    /** Loads the summary of the last fuelling: its litres, price and the points it earned. */
    fun loadSummary() {
        val call = getFuellingDetailsController.getFuellingDetails(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
            sharedPrefManager.getUdid()) ?: return
        request(call, { response -> if (response.isSuccess) summary = response.payload }, { })
    }

    fun litersAmount(): String = summary?.liters.orEmpty()

    fun totalPrice(): String = summary?.amount.orEmpty()

    fun earnedPoints(): String = summary?.points ?: "0"

    /**
     * The fuelling store banner's texts come with the store's data, which the store screens load
     * (not in the build yet): until then null, and the screens show the default banner.
     */
    fun storeTitle(): String? = null

    fun storeSubtitle(): String? = null

    /** Ends the fuelling's session: the next order starts afresh. */
    fun clearSession() {
        transactionId = null
        summary = null
        fuelTypeId = null
        sumLimitChoice = ""
        station.value = null
        pump.value = ""
    }

    /**
     * Checks the fuelling password: the right one opens the fuelling, a wrong one is an error of
     * the field; a refusal of the service (e.g. a blocked user) is a fuelling error.
     */
    fun verifyPassword(code: String) {
        val call = checkAuthController.checkAuth(accountManager.accountId, networkUtils.userName, networkUtils.password,
            sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(), accountManager.driverId,
            FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(), sharedPrefManager.getUdid(), code,
            AUTH_TYPE_PASSWORD) ?: return
        request(call, { response ->
            if (response.isSuccess && response.payload?.isAuthorized == true) {
                actionToken = response.payload.actionToken
                navigation.value = MainGraphDirections.actionToFuelling(false)
            } else if (!response.isSuccess) {
                fuellingStatus.value = Pair(FuellingStatus.FUELING_ERROR,
                    GetFuellingStatusResponse.Payload(response.payload?.code, response.payload?.errorDescription))
            } else {
                lastErrorMessage = response.payload?.errorDescription
                    ?: stringsProvider.getServerString("FuelingVerifyPAsswordScreen_Error")
                errorUi.value = FuellingErrorUI.PASSWORD
            }
        }, {
            lastErrorMessage = stringsProvider.getServerString("FuelingVerifyPAsswordScreen_Error")
            errorUi.value = FuellingErrorUI.PASSWORD
        })
    }


    // What the fuelling order and online screens call.

    /** The kinds of popup the order screen opens: the user has not joined fuelling yet. */
    enum class FuellingDialogType { NOT_SIGN }

    private val dialogType = SingleLiveEvent<FuellingDialogType>()
    private val successNav = SingleLiveEvent<Boolean>()
    private val fuelType = MutableLiveData<String>()
    private val tank = MutableLiveData<String>()
    private val license = MutableLiveData<String>()
    private val fuelTypeSheet = MutableLiveData<List<FuellingBottomSheetsData>>()
    private val limitSheet = MutableLiveData<List<FuellingBottomSheetsData>>()
    private val carSheet = MutableLiveData<List<CarFuelling>>()
    private val startButton = MutableLiveData<Boolean>()
    private val locationPermission = SingleLiveEvent<Boolean>()
    private val fuellingFinished = MutableLiveData<Boolean>()
    private val coupons = MutableLiveData<List<CouponStoreFuelling>>()
    private var needToShowSuccessPopup = false
    private var fuellingActive = false
    private var statusCode: Int? = null
    private var errorPayload: GetFuellingStatusResponse.Payload? = null
    private var errorHandled = false
    private var animationType = FuellingDataManager.FuellingAnimationType.START
    private var animationIdle = true
    private var carReturnComposition: LottieComposition? = null
    private var pumpInCarComposition: LottieComposition? = null
    private var pumpDownComposition: LottieComposition? = null
    private var fillLoopComposition: LottieComposition? = null
    private val statusHandler = Handler(Looper.getMainLooper())
    private val pollStatus = Runnable { loadStatus() }

    /** The profile's sum limit (null or -1: none). */
    var sumLimit: Long? = null
        private set

    /** The car the order fuels: the logged in car until one is chosen. */
    val carNumber: String get() = license.value ?: sharedPrefManager.carNumber.orEmpty()

    val dialogTypeEvent: LiveData<FuellingDialogType> get() = dialogType
    val successNavEvent: LiveData<Boolean> get() = successNav
    val fuelTypeEvent: LiveData<String> get() = fuelType
    val tankEvent: LiveData<String> get() = tank
    val licenseEvent: LiveData<String> get() = license
    val fuelTypeSheetData: LiveData<List<FuellingBottomSheetsData>> get() = fuelTypeSheet
    val limitSheetData: LiveData<List<FuellingBottomSheetsData>> get() = limitSheet
    val carSheetData: LiveData<List<CarFuelling>> get() = carSheet
    val startButtonEvent: LiveData<Boolean> get() = startButton
    val locationPermissionEvent: LiveData<Boolean> get() = locationPermission

    fun setNeedToShowSuccessPopup(show: Boolean) {
        needToShowSuccessPopup = show
    }

    fun setFuellingActive(active: Boolean) {
        fuellingActive = active
    }

    /**
     * The order screen is up: the success popup once when asked for, and the user's fuelling
     * profile (cars, fuel types, sum limit) for the choice sheets; a user the service does not
     * know has not joined fuelling yet.
     */
    fun onResumed() {
        if (needToShowSuccessPopup) {
            needToShowSuccessPopup = false
            successNav.value = true
        }
        val call = getUserProfileController.getUserProfile(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
            sharedPrefManager.getUdid()) ?: return
        request(call, { response ->
            val profile = response.payload
            if (!response.isSuccess || profile == null) {
                dialogType.value = FuellingDialogType.NOT_SIGN
                return@request
            }
            sumLimit = profile.sumLimit
            carSheet.value = profile.cars.orEmpty()
            fuelTypeSheet.value = profile.cars.orEmpty().mapNotNull { it.fuelTypeId }.distinct()
                .map { FuellingBottomSheetsData(it, stringsProvider.getServerString("FuelingMainScreen_FuelType$it")) }
            limitSheet.value = limitChoices(profile.sumLimit)
        }, { })
    }

    /** The sum limit sheet: round sums up to the profile's limit, then "another amount" (the last item). */
    private fun limitChoices(limit: Long?): List<FuellingBottomSheetsData> {
        val top = if (limit == null || limit <= 0) DEFAULT_LIMIT_CHOICES * LIMIT_STEP else limit
        val sums = (LIMIT_STEP..top step LIMIT_STEP).map { FuellingBottomSheetsData(it.toInt(), it.toString()) }
        return sums + FuellingBottomSheetsData(-1, stringsProvider.getServerString("FuelingMainScreen_DifferentAmountHint"))
    }

    /** Back from the app's settings (location permission): the order screen goes on. */
    fun onSettingsReturned() {
        locationPermission.value = false
    }

    fun onCarNumberSelected(item: FuellingBottomSheetsData) {
        license.value = item.typeCode
        if (item.id != null) {
            fuelTypeId = item.id
        }
        updateStartButton()
    }

    /** Another amount typed by the user: the order's sum limit. */
    fun onDifferentAmountSelected(item: FuellingBottomSheetsData) = onSumLimitSelected(item)

    fun setStation(selected: StationSlim?) {
        station.value = selected
        updateStartButton()
    }

    fun setPumpNumber(pumpNumber: String) {
        pump.value = pumpNumber
        updateStartButton()
    }

    /** The station field: the station search. */
    fun onStationClick() {
        navigation.value = MainGraphDirections.actionToFuellingSearch()
    }

    /** The pump field: the pumps of the chosen station, once one is chosen. */
    fun onPumpFieldClick() {
        if (station.value == null) {
            errorUi.value = FuellingErrorUI.STATION_NOT_CHOSEN
        } else {
            navigation.value = MainGraphDirections.actionToFuellingPump()
        }
    }

    /** The user left the order: the pump the order opened is closed, and the order starts afresh. */
    fun cancelFuelling() {
        stopFuelling()
        clearSession()
    }

    private fun updateStartButton() {
        startButton.value = station.value != null && !pump.value.isNullOrEmpty() && fuelTypeId != null
    }

    /** The online screen: the fuelling's status, followed until it ends. */
    fun loadData() {
        fuellingFinished.value = false
        loadStatus()
    }

    private fun loadStatus() {
        statusHandler.removeCallbacks(pollStatus)
        val process = transactionId ?: return
        val call = getFuellingStatusController.getFuellingStatus(accountManager.accountId, networkUtils.userName,
            networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
            accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
            sharedPrefManager.getUdid(), process, process, station.value?.stationId ?: 0, null, null) ?: return
        request(call, { response ->
            val payload = response?.payload ?: GetFuellingStatusResponse.Payload()
            if (response?.isSuccess != true) {
                onStatus(STATUS_ERROR, payload)
            } else {
                onStatus(payload.status, payload)
            }
        }, { statusHandler.postDelayed(pollStatus, STATUS_POLL_MILLIS) })
    }

    /**
     * A status of the fuelling (from the service or a push): the screen's step; an ended fuelling loads its summary
     * first, and the order screen shows it when the user is back there.
     */
    private fun onStatus(code: Int?, payload: GetFuellingStatusResponse.Payload) {
        statusCode = code
        when (code) {
            STATUS_INSERT_PUMP -> fuellingStatus.value = Pair(FuellingStatus.INSERT_PUMP, payload)
            STATUS_FUELLING -> fuellingStatus.value = Pair(FuellingStatus.FUELLING_STARTED, payload)
            STATUS_ERROR -> {
                errorPayload = payload
                fuellingStatus.value = Pair(FuellingStatus.ERROR, payload)
                return
            }
            STATUS_COMPLETE, STATUS_CANCEL -> {
                fuellingFinished.value = true
                needToShowSuccessPopup = true // back on the order screen, the ended fuelling's summary opens
                val status = if (code == STATUS_COMPLETE) FuellingStatus.COMPLETE else FuellingStatus.CANCEL
                val call = getFuellingDetailsController.getFuellingDetails(accountManager.accountId, networkUtils.userName,
                    networkUtils.password, sharedPrefManager.phoneNumber.orEmpty(), sharedPrefManager.carNumber.orEmpty(),
                    accountManager.driverId, FuellingRegisterVM.CLIENT_TYPE, networkUtils.languageId.toString(),
                    sharedPrefManager.getUdid()) ?: return
                request(call, { response ->
                    if (response.isSuccess) summary = response.payload
                    fuellingStatus.value = Pair(status, payload)
                }, { fuellingStatus.value = Pair(status, payload) })
                return
            }
        }
        if (transactionId != null) {
            statusHandler.postDelayed(pollStatus, STATUS_POLL_MILLIS)
        }
    }

    /** A fuelling push: the fuelling's status is looked at at once. */
    fun handleFuellingPush(payload: String?) {
        loadStatus()
    }

    fun getFuellingStatusCode(): Int? = statusCode

    fun getErrorPayload(): GetFuellingStatusResponse.Payload? = errorPayload?.takeUnless { errorHandled }

    fun setErrorHandled(handled: Boolean) {
        errorHandled = handled
    }

    /** The push-driven fuelling of a newer service version shows its errors itself; this one follows the status. */
    fun isNewVersion(): Boolean = false

    /** The fuelling ended: its status is no longer followed. */
    fun resetFuellingId() {
        transactionId = null
    }

    fun cancelCompletionWait() {
        statusHandler.removeCallbacks(pollStatus)
    }

    fun onScreenPaused() {
        statusHandler.removeCallbacks(pollStatus)
    }

    fun onScreenDestroyed() {
        statusHandler.removeCallbacks(pollStatus)
        animationType = FuellingDataManager.FuellingAnimationType.START
    }

    /** The summary slides in at once when the fill loop is idle, else after it. */
    fun shouldAnimateSummary(): Boolean = animationIdle

    fun getFuellingFinishedLiveData(): LiveData<Boolean> = fuellingFinished

    fun getCouponsLiveData(): LiveData<List<CouponStoreFuelling>> = coupons

    fun getAnimationType(): FuellingDataManager.FuellingAnimationType = animationType

    fun setAnimationType(type: FuellingDataManager.FuellingAnimationType) {
        animationType = type
    }

    fun setAnimationIdle(idle: Boolean) {
        animationIdle = idle
    }

    fun getCarReturnComposition(): LottieComposition? = carReturnComposition

    fun setCarReturnComposition(composition: LottieComposition?) {
        carReturnComposition = composition
    }

    fun getPumpInCarComposition(): LottieComposition? = pumpInCarComposition

    fun setPumpInCarComposition(composition: LottieComposition?) {
        pumpInCarComposition = composition
    }

    fun getPumpDownComposition(): LottieComposition? = pumpDownComposition

    fun setPumpDownComposition(composition: LottieComposition?) {
        pumpDownComposition = composition
    }

    fun getFillLoopComposition(): LottieComposition? = fillLoopComposition

    fun setFillLoopComposition(composition: LottieComposition?) {
        fillLoopComposition = composition
    }

    fun getSummaryComposition(): LottieComposition? = glitterComposition

    private fun <T> request(call: Single<T>, onAnswer: (T) -> Unit, onFailure: (Throwable) -> Unit) {
        loading.value = true
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                loading.value = false
                onAnswer(answer)
            }, { error ->
                loading.value = false
                PLogger.e(TAG, "fuelling call", error, null)
                onFailure(error)
            }))
    }

    override fun onCleared() {
        statusHandler.removeCallbacks(pollStatus)
        disposables.clear()
    }

    companion object {
        private const val TAG = "FuellingVM"
        /** The highest pump number of a station. */
        const val MAX_PUMP_NUMBER = 20
        /** The check of the fuelling password (the other way is a code sent by SMS). */
        const val AUTH_TYPE_PASSWORD = 1
        /** The fuelling service's status codes: waiting for the pump, fuelling, failed, done, stopped. */
        const val STATUS_INSERT_PUMP = 2
        const val STATUS_FUELLING = 3
        const val STATUS_ERROR = 4
        const val STATUS_COMPLETE = 5
        const val STATUS_CANCEL = 6
        /** How often the online screen asks for the fuelling's status. */
        const val STATUS_POLL_MILLIS = 3000L
        private const val LIMIT_STEP = 100L
        private const val DEFAULT_LIMIT_CHOICES = 5
    }
}
