package com.talberel.pangoandroid.dialogs

import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ZaztiDialog.showSpecificRational
internal class ZaztiDialogOnViewCreatedClosure(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        ZaztiDialog::class.java,
        "showSpecificRational",
        "showSpecificRational(Lcom/talberel/pangoandroid/utils_and_helpers/permissions/PermissionFlowDialogData;)V",
        0
    ), (PermissionFlowDialogData?) -> Unit {
    override fun invoke(data: PermissionFlowDialogData?) {
        (this.receiver as ZaztiDialog).showSpecificRational(data)
    }
}
