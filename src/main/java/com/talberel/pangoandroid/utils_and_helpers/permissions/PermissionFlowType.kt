package com.talberel.pangoandroid.utils_and_helpers.permissions

import com.talberel.pangoandroid.entities.DialogData

/** What happens when the user refuses a permission of a group. */
sealed class DenyBehaviour {
    /** Nothing more is asked. */
    object None : DenyBehaviour()
}

/**
 * The permissions a flow asks for: the group, what a refusal does, whether they are all needed,
 * whether a rationale is shown first and the key of that rationale's text (null for none).
 */
data class PermissionsGroup(
    val permissions: Set<String>,
    val denyBehaviour: DenyBehaviour,
    val allRequired: Boolean,
    val showRationale: Boolean,
    val rationaleKey: String?
)

/** How a flow runs: whether it explains itself first, its group, and whether it may be skipped. */
data class PermissionsFlowConfig(
    val showIntro: Boolean,
    val group: PermissionsGroup,
    val optional: Boolean
)

/** The permission flows the app runs, each with its config. */
sealed class PermissionFlowType(val config: PermissionsFlowConfig) {
    /** The Bluetooth permissions the car screen asks for before it lists the paired devices. */
    class BTPermissions(config: PermissionsFlowConfig) : PermissionFlowType(config)

    /** The location the find-my-car screen needs to show the car. */
    class FindMyCar(config: PermissionsFlowConfig) : PermissionFlowType(config)

    /** The location (in the background too) that iParked needs to know where the car was left. */
    class IParkedLocation(config: PermissionsFlowConfig) : PermissionFlowType(config)

    /** The Bluetooth permissions with which iParked hears the car's device disconnect. */
    class IParkedBluetooth(config: PermissionsFlowConfig) : PermissionFlowType(config)
}

/** A dialog a permission flow asks the screen to show, for the flow it belongs to. */
data class PermissionFlowDialogData(
    val flowType: PermissionFlowType,
    val dialogData: DialogData?
)

/** Gets the outcome of a flow: the answer per permission, all granted, any refused for good. */
fun interface PermissionsResultClient {
    fun onResult(flowType: PermissionFlowType, permissions: Map<String, Boolean>, granted: Boolean, anyPermanentlyDenied: Boolean)
}
