package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.navigation.NavDirections
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseVM
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.entities.ZaztiSettings
import com.talberel.pangoandroid.entrypoints.PTEntryPoint
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.DataManager
import com.talberel.pangoandroid.managers.FuellingDataManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.repos.MainRepo
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.utils_and_helpers.permissions.DenyBehaviour
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowOwner
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowType
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowConfig
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelper
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsGroup
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsResultClient
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * The car's Bluetooth devices and the automatic parking ("zazti") settings: the phone's paired
 * devices, the ones chosen as the car's (automatic parking starts when the phone connects to one),
 * and whether a parking started that way also ends by itself. Listing the devices needs the
 * Bluetooth permissions, asked for through the permission flow.
 */
class BluetoothVM @Inject constructor(
    application: Application,
    paramsProvider: ParamsProvider,
    stringsProvider: StringsProvider,
    sharedPrefManager: SharedPrefManager,
    languageManager: LanguageManager,
    mainRepo: MainRepo,
    dataManager: DataManager,
    firebaseAnalytics: PFirebaseAnalytics,
    fuellingDataManager: FuellingDataManager,
    utils: Utils,
    accountManager: AccountManager,
    networkUtils: NetworkUtils,
    ptEntryPoint: PTEntryPoint,
    private val bluetoothManager: BluetoothManagerImpl,
    private val permissionsFlowHelper: PermissionsFlowHelper,
) : PBaseVM(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
    firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, networkUtils, utils, ptEntryPoint),
    PermissionFlowOwner {

    /** Where the screen goes next (the device list, once the permissions are granted). */
    val navigationEvent = SingleLiveEvent<NavDirections>()

    /** The names of the car's devices, as one line ("" for none). */
    val chosenDevicesText: LiveData<String> = bluetoothManager.getChosenDevices().map { devices ->
        devices.joinToString(", ") { it.name }
    }

    /** The phone's paired devices by name; the ones already chosen come first marked as such. */
    fun getPairedDevices(): List<PBluetoothDevice> {
        val chosen = bluetoothManager.getChosenDevices().value.orEmpty()
        return bluetoothManager.pairedDevices.orEmpty()
            .onEach { device -> device.setIsPreferredDevice(chosen.any { it.equals(device) }) }
            .sortedBy { it.name }
    }

    /** Keeps the devices chosen as the car's. */
    fun saveChosenDevices(devices: Collection<PBluetoothDevice>) {
        bluetoothManager.setChosenDevices(devices.toSet())
        firebaseAnalytics.logEvent(getApplication<Application>().getString(R.string.analytics_event_bluetooth_devices_chosen))
    }

    fun isAutoEnd(): Boolean = sharedPrefManager.zaztiSettings.isAutoEnd

    /** Whether a parking that automatic parking started also ends by itself. */
    fun setAutoEnd(autoEnd: Boolean) {
        sharedPrefManager.zaztiSettings = ZaztiSettings(isAutoEnd = autoEnd)
    }

    /** The Bluetooth row: with the permissions the device list opens, else they are asked for. */
    fun onBluetoothRowClick() {
        if (PermissionUtils.hasPermissions(getApplication())) {
            navigationEvent.value = MainGraphDirections.bluetoothDirections()
            return
        }
        val permissions = PermissionUtils.getBluetoothPermissions()
        val flow = PermissionFlowType.BTPermissions(
            PermissionsFlowConfig(false, PermissionsGroup(permissions, DenyBehaviour.None, true, false, null), false)
        )
        if (permissionsFlowHelper.hasDeniedPermissions(permissions)) {
            permissionsFlowHelper.startDeniedFlow(flow)
        } else {
            permissionsFlowHelper.startFlow(flow)
        }
    }

    override fun getPermissionFlowDialog(): LiveData<PermissionFlowDialogData> = permissionsFlowHelper.getPermissionDialogData()

    override fun getPermissionFlowDialogEvent(): LiveData<PermissionFlowDialogData> = permissionsFlowHelper.getSettingsDialogData()

    override fun getStringResource(key: String): String = stringsProvider.getServerString(key)

    override fun attachPermissionFlow(owner: LifecycleOwner?, activity: ComponentActivity) {
        val client = PermissionsResultClient { flowType, _, granted, _ ->
            if (flowType is PermissionFlowType.BTPermissions && granted) {
                navigationEvent.value = MainGraphDirections.bluetoothDirections()
            }
        }
        permissionsFlowHelper.register(owner, WeakReference(activity), Pair(client, TAG))
    }

    private companion object {
        const val TAG = "BluetoothVM"
    }
}
