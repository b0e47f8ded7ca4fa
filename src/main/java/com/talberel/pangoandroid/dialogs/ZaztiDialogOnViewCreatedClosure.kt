package com.talberel.pangoandroid.dialogs

import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData

// Bound reference to ZaztiDialog.showSpecificRational
internal class ZaztiDialogOnViewCreatedClosure(private val receiver: Any?) : (PermissionFlowDialogData?) -> Unit {
    override fun invoke(data: PermissionFlowDialogData?) {
        (this.receiver as ZaztiDialog).showSpecificRational(data)
    }
}
