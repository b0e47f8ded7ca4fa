package com.talberel.pangoandroid.utils_and_helpers.permissions

import android.app.Application
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.talberel.pangoandroid.base.SingleLiveEvent
import java.lang.ref.WeakReference
import javax.inject.Inject

/** Asks for the permissions of a flow and tells the registered client the outcome. */
interface PermissionsFlowHelper {
    fun getPermissionDialogData(): LiveData<PermissionFlowDialogData>
    fun getSettingsDialogData(): LiveData<PermissionFlowDialogData>

    /** True when one of the permissions was asked for before and is still refused. */
    fun hasDeniedPermissions(permissions: Set<String>): Boolean
    fun startFlow(flowType: PermissionFlowType)

    /** For permissions refused before: the user is sent to the app's settings. */
    fun startDeniedFlow(flowType: PermissionFlowType)
    fun register(owner: LifecycleOwner?, activity: WeakReference<ComponentActivity>, client: Pair<PermissionsResultClient, String>)
}

class PermissionsFlowHelperImpl @Inject constructor(private val application: Application) : PermissionsFlowHelper {

    private val permissionDialogData = SingleLiveEvent<PermissionFlowDialogData>()
    private val settingsDialogData = SingleLiveEvent<PermissionFlowDialogData>()
    private val asked = mutableSetOf<String>()
    private var activity: WeakReference<ComponentActivity>? = null
    private var launcher: ActivityResultLauncher<Array<String>>? = null
    private var client: PermissionsResultClient? = null
    private var runningFlow: PermissionFlowType? = null

    override fun getPermissionDialogData(): LiveData<PermissionFlowDialogData> = permissionDialogData

    override fun getSettingsDialogData(): LiveData<PermissionFlowDialogData> = settingsDialogData

    override fun hasDeniedPermissions(permissions: Set<String>): Boolean =
        permissions.any { it in asked && !isGranted(it) }

    override fun startFlow(flowType: PermissionFlowType) {
        val permissions = flowType.config.group.permissions
        if (permissions.all { isGranted(it) }) {
            client?.onResult(flowType, permissions.associateWith { true }, true, false)
            return
        }
        runningFlow = flowType
        asked.addAll(permissions)
        launcher?.launch(permissions.toTypedArray())
    }

    override fun startDeniedFlow(flowType: PermissionFlowType) {
        settingsDialogData.value = PermissionFlowDialogData(flowType, null)
    }

    override fun register(owner: LifecycleOwner?, activity: WeakReference<ComponentActivity>, client: Pair<PermissionsResultClient, String>) {
        val host = activity.get() ?: return
        this.activity = activity
        this.client = client.first
        launcher = host.activityResultRegistry.register(
            client.second, ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> onResult(result) }
        owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    launcher?.unregister()
                    launcher = null
                    this@PermissionsFlowHelperImpl.client = null
                }
            }
        })
    }

    private fun onResult(result: Map<String, Boolean>) {
        val flowType = runningFlow ?: return
        runningFlow = null
        val granted = result.isNotEmpty() && result.values.all { it }
        val host = activity?.get()
        val permanentlyDenied = result.any { (permission, ok) ->
            !ok && host != null && !ActivityCompat.shouldShowRequestPermissionRationale(host, permission)
        }
        client?.onResult(flowType, result, granted, permanentlyDenied)
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
}
