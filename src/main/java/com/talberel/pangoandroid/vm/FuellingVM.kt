package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.airbnb.lottie.LottieComposition
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData
import com.talberel.pangoandroid.entities.StationSlim
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.network.controllers.FuellingCheckAuthController
import com.talberel.pangoandroid.network.controllers.GetAllStationController
import com.talberel.pangoandroid.network.controllers.GetFuellingDetailsController
import com.talberel.pangoandroid.network.controllers.StopFuellingController
import com.talberel.pangoandroid.network.controllers.SubmitFuellingController
import com.talberel.pangoandroid.network.responses.GetFuellingDetailsResponse
import com.talberel.pangoandroid.network.responses.GetFuellingStatusResponse
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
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
    private val getFuellingDetailsController: GetFuellingDetailsController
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
    }

    /** The user chose a pump of the chosen station. */
    fun onPumpSelected(pumpNumber: String) {
        if (station.value == null) {
            errorUi.value = FuellingErrorUI.STATION_NOT_CHOSEN
            return
        }
        pump.value = pumpNumber
    }

    fun onFuelTypeSelected(item: FuellingBottomSheetsData) {
        fuelTypeId = item.id
    }

    /** The amount chosen in the sum limit sheet, e.g. "200 units": its digits. */
    fun onSumLimitSelected(item: FuellingBottomSheetsData) {
        sumLimitChoice = item.typeCode.filter { it.isDigit() }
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
        disposables.clear()
    }

    companion object {
        private const val TAG = "FuellingVM"
        /** The highest pump number of a station. */
        const val MAX_PUMP_NUMBER = 20
        /** The check of the fuelling password (the other way is a code sent by SMS). */
        const val AUTH_TYPE_PASSWORD = 1
    }
}
