/*
 * Wraps a ZaztiDialog as a plain function, so it can be handed anywhere a callback taking nullable
 * rationale data is expected.
 */
package com.talberel.pangoandroid.dialogs

import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData

// Bound reference to ZaztiDialog.showSpecificRational
internal class ZaztiRationaleObserver(private val dialog: ZaztiDialog) : (PermissionFlowDialogData?) -> Unit {
    override fun invoke(data: PermissionFlowDialogData?) {
        dialog.showSpecificRational(data)
    }
}
