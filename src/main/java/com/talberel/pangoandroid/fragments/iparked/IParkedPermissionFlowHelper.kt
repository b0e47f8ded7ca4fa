package com.talberel.pangoandroid.fragments.iparked

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.entities.DialogData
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
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * iParked's permission flows (the location, in the background too, and Bluetooth): before asking,
 * the screen shows why (a rationale dialog); a permission refused before sends the user to the
 * app's settings instead (a degrade dialog). Each dialog's data carries its type as its key.
 */
class IParkedPermissionFlowHelper @Inject constructor(
    private val permissionsFlowHelper: PermissionsFlowHelper,
    private val application: Application,
    private val stringsProvider: StringsProvider
) : PermissionFlowOwner {

    private val rationalDialog = SingleLiveEvent<PermissionFlowDialogData>()
    private val degradeDialog = SingleLiveEvent<PermissionFlowDialogData>()

    /** Told when a flow ends, whatever the answer: the screen reads its states again. */
    var onFlowEnded: () -> Unit = {}

    fun requestLocation() = request(locationFlow(), RATIONAL_LOCATION, DEGRADE_LOCATION)

    fun requestBluetooth() = request(bluetoothFlow(), RATIONAL_BLUETOOTH, DEGRADE_BLUETOOTH)

    private fun request(flow: PermissionFlowType, rationalType: String, degradeType: String) {
        if (permissionsFlowHelper.hasDeniedPermissions(flow.config.group.permissions)) {
            degradeDialog.value = PermissionFlowDialogData(flow, dialogData(degradeType))
        } else {
            rationalDialog.value = PermissionFlowDialogData(flow, dialogData(rationalType))
        }
    }

    /** The user agreed in the rationale dialog of that type: the permissions are asked for. */
    fun onRationalAccepted(dialogType: String) {
        permissionsFlowHelper.startFlow(if (dialogType == RATIONAL_BLUETOOTH) bluetoothFlow() else locationFlow())
    }

    /** The dialog's texts are the server's, under its type: "<type>_Title", "_Text", "_Positive", "_Negative". */
    private fun dialogData(type: String) = DialogData(
        type, stringsProvider.getServerString(type + "_Text"), stringsProvider.getServerString(type + "_Title"),
        stringsProvider.getServerString(type + "_Positive"), stringsProvider.getServerString(type + "_Negative"),
        true, true, false, false, 0, 0, 0
    )

    /** The foreground location first; once it is granted, the background location. */
    private fun locationFlow(): PermissionFlowType {
        val fine = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        val permissions = if (!fine || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            setOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return PermissionFlowType.IParkedLocation(config(permissions, RATIONAL_LOCATION))
    }

    private fun bluetoothFlow(): PermissionFlowType =
        PermissionFlowType.IParkedBluetooth(config(PermissionUtils.getBluetoothPermissions(), RATIONAL_BLUETOOTH))

    private fun config(permissions: Set<String>, rationaleKey: String) =
        PermissionsFlowConfig(false, PermissionsGroup(permissions, DenyBehaviour.None, true, true, rationaleKey), false)

    override fun getPermissionFlowDialog(): LiveData<PermissionFlowDialogData> = rationalDialog

    override fun getPermissionFlowDialogEvent(): LiveData<PermissionFlowDialogData> = degradeDialog

    override fun getStringResource(key: String): String? = stringsProvider.getServerString(key)

    override fun attachPermissionFlow(owner: LifecycleOwner?, activity: ComponentActivity) {
        val client = PermissionsResultClient { _, _, _, _ -> onFlowEnded() }
        permissionsFlowHelper.register(owner, WeakReference(activity), Pair(client, TAG))
    }

    companion object {
        private const val TAG = "IParkedPermissionFlowHelper"
        const val RATIONAL_LOCATION = "permissions_dialog_iparked_rational_location"
        const val RATIONAL_BLUETOOTH = "permissions_dialog_iparked_rational_bluetooth"
        const val DEGRADE_LOCATION = "permissions_dialog_iparked_degrade_location"
        const val DEGRADE_BLUETOOTH = "permissions_dialog_iparked_degrade_bluetooth"
    }
}
