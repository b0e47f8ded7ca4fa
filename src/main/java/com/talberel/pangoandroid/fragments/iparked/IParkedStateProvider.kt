package com.talberel.pangoandroid.fragments.iparked

import android.app.Application
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager
import com.talberel.pangoandroid.managers.bluetooth.models.BluetoothState
import com.talberel.pangoandroid.managers.iparked.IParkedManager
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtils
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/**
 * What the iParked settings screen shows of the phone and the user's choices: the warning at its
 * top (the first thing that keeps iParked from working), the Bluetooth row and the location row.
 * The texts are the server's, under "IParked_<state>_Title" and "IParked_<state>_Subtitle".
 */
class IParkedStateProvider @Inject constructor(
    private val bluetoothManager: BluetoothManager,
    private val locationManager: PLocationManager,
    private val stringsProvider: StringsProvider,
    private val iParkedManager: IParkedManager,
    private val utils: Utils,
    private val application: Application
) {

    sealed class IParkedWarningState(val title: String?, val subtitle: String?) {
        class NoBluetooth(title: String?, subtitle: String?) : IParkedWarningState(title, subtitle)
        class NoBluetoothPermission(title: String?, subtitle: String?) : IParkedWarningState(title, subtitle)
        class NoBluetoothDeviceSelected(title: String?, subtitle: String?) : IParkedWarningState(title, subtitle)
        class NoLocationPermission(title: String?, subtitle: String?) : IParkedWarningState(title, subtitle)
        class NoLocationServices(title: String?, subtitle: String?) : IParkedWarningState(title, subtitle)
        /** Nothing is missing: no warning is shown. */
        class NoRestrictions : IParkedWarningState(null, null)
    }

    sealed class BTState(val title: String?, val subtitle: String?) {
        class Unavailable(title: String?, subtitle: String?) : BTState(title, subtitle)
        class NoPermissions(title: String?, subtitle: String?) : BTState(title, subtitle)
        class Off(title: String?, subtitle: String?) : BTState(title, subtitle)
        class NoDevice(title: String?, subtitle: String?) : BTState(title, subtitle)
        /** The car's device is chosen: its name is the subtitle. */
        class DeviceSelected(title: String?, subtitle: String?) : BTState(title, subtitle)
    }

    sealed class IParkedLocationState(val title: String?, val subtitle: String?) {
        class NoLocationPermission(title: String?, subtitle: String?) : IParkedLocationState(title, subtitle)
        class NoBackgroundLocationPermission(title: String?, subtitle: String?) : IParkedLocationState(title, subtitle)
        class NoLocationServices(title: String?, subtitle: String?) : IParkedLocationState(title, subtitle)
        class Granted(title: String?, subtitle: String?) : IParkedLocationState(title, subtitle)
    }

    private fun title(key: String) = stringsProvider.getServerString("IParked_${key}_Title")

    private fun subtitle(key: String) = stringsProvider.getServerString("IParked_${key}_Subtitle")

    fun btState(): BTState = when {
        !bluetoothManager.isBluetoothSupported() -> BTState.Unavailable(title("Bluetooth"), subtitle("BluetoothUnavailable"))
        !PermissionUtils.hasPermissions(application) -> BTState.NoPermissions(title("Bluetooth"), subtitle("BluetoothNoPermission"))
        bluetoothManager.getBluetoothState().value !is BluetoothState.On -> BTState.Off(title("Bluetooth"), subtitle("BluetoothOff"))
        else -> iParkedManager.selectedDevice?.let { BTState.DeviceSelected(title("Bluetooth"), it.name) }
            ?: BTState.NoDevice(title("Bluetooth"), subtitle("BluetoothNoDevice"))
    }

    fun locationState(): IParkedLocationState = when {
        !locationManager.hasLocationPermission() -> IParkedLocationState.NoLocationPermission(title("Location"), subtitle("LocationNoPermission"))
        !locationManager.hasLocationPermission(true) ->
            IParkedLocationState.NoBackgroundLocationPermission(title("Location"), subtitle("LocationNoBackground"))
        !locationManager.isLocationEnabled(true) -> IParkedLocationState.NoLocationServices(title("Location"), subtitle("LocationServicesOff"))
        else -> IParkedLocationState.Granted(title("Location"), subtitle("LocationGranted"))
    }

    /** The first of Bluetooth, its permissions, the car's device, the location permission and the location service that is missing. */
    fun warningState(): IParkedWarningState {
        val bt = btState()
        val location = locationState()
        return when {
            bt is BTState.Off -> IParkedWarningState.NoBluetooth(title("WarningBluetoothOff"), subtitle("WarningBluetoothOff"))
            bt is BTState.NoPermissions ->
                IParkedWarningState.NoBluetoothPermission(title("WarningBluetoothPermission"), subtitle("WarningBluetoothPermission"))
            bt is BTState.NoDevice ->
                IParkedWarningState.NoBluetoothDeviceSelected(title("WarningNoDevice"), subtitle("WarningNoDevice"))
            location is IParkedLocationState.NoLocationPermission || location is IParkedLocationState.NoBackgroundLocationPermission ->
                IParkedWarningState.NoLocationPermission(title("WarningLocationPermission"), subtitle("WarningLocationPermission"))
            location is IParkedLocationState.NoLocationServices ->
                IParkedWarningState.NoLocationServices(title("WarningLocationServices"), subtitle("WarningLocationServices"))
            else -> IParkedWarningState.NoRestrictions()
        }
    }
}
