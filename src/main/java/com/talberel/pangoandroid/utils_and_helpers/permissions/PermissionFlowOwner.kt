package com.talberel.pangoandroid.utils_and_helpers.permissions

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A view model that runs permission flows: the screen shows its dialogs and attaches it. */
interface PermissionFlowOwner {
    /** The rationale dialogs of the running flow. */
    fun getPermissionFlowDialog(): LiveData<PermissionFlowDialogData>?

    /** The dialogs that send the user to the app's settings after a refusal for good. */
    fun getPermissionFlowDialogEvent(): LiveData<PermissionFlowDialogData>?

    fun getStringResource(key: String): String?

    fun attachPermissionFlow(owner: LifecycleOwner?, activity: ComponentActivity)
}
