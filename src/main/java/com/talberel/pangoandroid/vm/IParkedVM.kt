package com.talberel.pangoandroid.vm

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.entities.IParkedArea
import com.talberel.pangoandroid.entities.IParkedScheduleState
import com.talberel.pangoandroid.entities.Prediction
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.fragments.iparked.IParkedPermissionFlowHelper
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl
import com.talberel.pangoandroid.managers.iparked.IParkedManager
import com.talberel.pangoandroid.network.controllers.IParkedGetAddressListController
import com.talberel.pangoandroid.network.controllers.IParkedGetLocationAddressController
import com.talberel.pangoandroid.network.controllers.IParkedGetPlaceByIdController
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The iParked settings and their screens: the states of Bluetooth and location that iParked needs
 * (and the flows that fix them), the car's Bluetooth device, the places where the user is not
 * reminded (found through the places search) and the days it may remind. The settings are kept by
 * IParkedManager.
 */
class IParkedVM @Inject constructor(
    application: Application,
    private val paramsProvider: ParamsProvider,
    private val stringsProvider: StringsProvider,
    private val languageManager: LanguageManager,
    private val firebaseAnalytics: PFirebaseAnalytics,
    private val locationManager: PLocationManager,
    private val bluetoothManager: BluetoothManagerImpl,
    private val iParkedManager: IParkedManager,
    private val stateProvider: IParkedStateProvider,
    val permissionsFlow: IParkedPermissionFlowHelper,
    private val addressListController: IParkedGetAddressListController,
    private val locationAddressController: IParkedGetLocationAddressController,
    private val placeByIdController: IParkedGetPlaceByIdController
) : AndroidViewModel(application) {

    /** The schedule chosen and the text the settings show for it. */
    data class ScheduleSelection(val state: IParkedScheduleState, val displayText: String)

    private val warning = MutableLiveData<IParkedStateProvider.IParkedWarningState>()
    private val bluetooth = MutableLiveData<IParkedStateProvider.BTState>()
    private val location = MutableLiveData<IParkedStateProvider.IParkedLocationState>()
    private val schedule = MutableLiveData<ScheduleSelection>()
    private val areas = MutableLiveData<List<IParkedArea>>()
    private val suggestions = MutableLiveData<List<Prediction>>()
    private val areaAdded = MutableLiveData<IParkedArea?>()

    val warningState: LiveData<IParkedStateProvider.IParkedWarningState> get() = warning
    val btState: LiveData<IParkedStateProvider.BTState> get() = bluetooth
    val locationState: LiveData<IParkedStateProvider.IParkedLocationState> get() = location
    val scheduleSelection: LiveData<ScheduleSelection> get() = schedule
    val restrictedAreas: LiveData<List<IParkedArea>> get() = areas
    val areaSuggestions: LiveData<List<Prediction>> get() = suggestions

    /** The last place added by the search; the search screen closes once it is set. */
    val addedArea: LiveData<IParkedArea?> get() = areaAdded

    init {
        permissionsFlow.onFlowEnded = { refreshStates() }
        refreshStates()
    }

    fun getString(key: String): String = stringsProvider.getServerString(key)

    fun sendAnalyticsEvent(event: String) = firebaseAnalytics.logEvent(event)

    /** Reads again what the screen shows (on each resume and after a permission or Bluetooth answer). */
    fun refreshStates() {
        warning.value = stateProvider.warningState()
        bluetooth.value = stateProvider.btState()
        location.value = stateProvider.locationState()
        schedule.value = selection(iParkedManager.scheduleState)
        areas.value = iParkedManager.restrictedAreas
    }

    fun hasLocationPermissions(): Boolean = locationManager.hasLocationPermission(true)

    fun requestBackgroundLocationPermission() = permissionsFlow.requestLocation()

    fun onBluetoothEnableResult(resultCode: Int) {
        if (resultCode != Activity.RESULT_OK) {
            PLogger.log(TAG, "Bluetooth was not switched on")
        }
        refreshStates()
    }

    /** Asks the location service to be on; when it is off, the answer carries the system dialog that switches it on. */
    fun checkLocationSettings(onResult: (ResolvableApiException?) -> Unit) {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, LOCATION_INTERVAL).build())
            .build()
        LocationServices.getSettingsClient(getApplication<Application>()).checkLocationSettings(request)
            .addOnSuccessListener { onResult(null) }
            .addOnFailureListener { onResult(it as? ResolvableApiException) }
    }

    /** Fixes what the warning names: Bluetooth on, its permissions, the location permission or the location service. */
    fun resolveWarning(launchBluetooth: () -> Unit, launchLocationToggle: () -> Unit) {
        when (warning.value) {
            is IParkedStateProvider.IParkedWarningState.NoBluetooth -> launchBluetooth()
            is IParkedStateProvider.IParkedWarningState.NoBluetoothPermission -> permissionsFlow.requestBluetooth()
            is IParkedStateProvider.IParkedWarningState.NoLocationPermission -> permissionsFlow.requestLocation()
            is IParkedStateProvider.IParkedWarningState.NoLocationServices -> launchLocationToggle()
            else -> {
            }
        }
    }

    /** The permission screen's answer: the user agreed to be asked for the permissions of that dialog. */
    fun onPermissionRationalAccepted(dialogType: String) = permissionsFlow.onRationalAccepted(dialogType)

    // ---- the car's Bluetooth device ----

    fun pairedDevices(): List<PBluetoothDevice> = bluetoothManager.pairedDevices?.sortedBy { it.name }.orEmpty()

    fun selectedDevice(): PBluetoothDevice? = iParkedManager.selectedDevice

    fun chooseDevice(device: PBluetoothDevice) {
        bluetoothManager.setPreferenceDevice(device)
        bluetoothManager.setPreferenceDeviceHistory(device)
        bluetooth.value = stateProvider.btState()
        warning.value = stateProvider.warningState()
    }

    // ---- the places where the user is not reminded ----

    /** The settings' line under the places row: their addresses, or the server's text for none. */
    val restrictedAreasSubtitle: String
        get() = iParkedManager.restrictedAreas.joinToString(", ") { it.address }
            .ifEmpty { getString("IParked_Main_AreasSubtitle") }

    /** The places service's suggestions for the text; a failed search shows none. */
    fun searchAreas(query: String) {
        if (query.isBlank()) {
            suggestions.value = emptyList()
            return
        }
        viewModelScope.launch {
            suggestions.value = try {
                addressListController.getAddressList(apiKey(), query, country()).predictions.orEmpty()
            } catch (e: Exception) {
                PLogger.log(TAG, "address search: " + e.message)
                emptyList()
            }
        }
    }

    /** Adds the chosen suggestion as a place, at the position the places service gives for it. */
    fun chooseArea(prediction: Prediction) {
        viewModelScope.launch {
            try {
                val place = placeByIdController.fetchPlaceById(apiKey(), prediction.placeId).result?.geometry?.location
                if (place != null) {
                    addArea(IParkedArea(prediction.description, place.lat, place.lng))
                }
            } catch (e: Exception) {
                PLogger.log(TAG, "place details: " + e.message)
            }
        }
    }

    /** Adds where the phone is now, named by the address the geocoding service gives for it (else by its position). */
    fun chooseCurrentLocation() {
        val here = locationManager.lastLocation ?: return
        val latLng = "${here.latitude},${here.longitude}"
        viewModelScope.launch {
            val address = try {
                locationAddressController.getLocationAddress(apiKey(), latLng, "street_address", languageManager.languageShortcut)
                    .results?.firstOrNull()?.formattedAddress
            } catch (e: Exception) {
                PLogger.log(TAG, "location address: " + e.message)
                null
            }
            addArea(IParkedArea(address ?: latLng, here.latitude, here.longitude))
        }
    }

    private fun addArea(area: IParkedArea) {
        iParkedManager.addRestrictedArea(area)
        areas.value = iParkedManager.restrictedAreas
        areaAdded.value = area
    }

    fun removeArea(area: IParkedArea) {
        iParkedManager.removeRestrictedArea(area)
        areas.value = iParkedManager.restrictedAreas
    }

    /** The search screen opens afresh: no suggestions and no place added yet. */
    fun startAreaSearch() {
        suggestions.value = emptyList()
        areaAdded.value = null
    }

    // ---- the days iParked may remind ----

    fun setSchedule(state: IParkedScheduleState) {
        iParkedManager.scheduleState = state
        schedule.value = selection(state)
    }

    private fun selection(state: IParkedScheduleState) = ScheduleSelection(state, getString(SCHEDULE_KEYS.getValue(state)))

    private fun apiKey() = getApplication<Application>().getString(R.string.google_api_key)

    private fun country() = paramsProvider.getParamString("Hunter_AutoCompleteCountryCode").orEmpty().ifEmpty { "il" }

    companion object {
        private const val TAG = "IParkedVM"
        private const val LOCATION_INTERVAL = 10_000L

        /** The server's text of each schedule choice. */
        val SCHEDULE_KEYS = mapOf(
            IParkedScheduleState.OFF to "IParked_Schedule_Off",
            IParkedScheduleState.WORKING_DAYS to "IParked_Schedule_WorkingDays",
            IParkedScheduleState.ALL_WEEK to "IParked_Schedule_AllWeek"
        )
    }
}
