package com.talberel.pangoandroid.utils_and_helpers.permissions

import androidx.fragment.app.Fragment

/**
 * Joins a screen to a permission flow: the flow asks through the screen's activity (for as long as
 * the activity lives, so a screen opened over this one can go on with the flow), and the screen gets
 * each dialog the flow asks for, the rationale before a request and the degrade dialog after a
 * refusal for good.
 */
fun Fragment.observePermissionFlow(
    flow: PermissionFlowOwner,
    onRational: (PermissionFlowDialogData?) -> Unit,
    onDegrade: (PermissionFlowDialogData?) -> Unit
) {
    flow.attachPermissionFlow(requireActivity(), requireActivity())
    flow.getPermissionFlowDialog()?.observe(viewLifecycleOwner) { onRational(it) }
    flow.getPermissionFlowDialogEvent()?.observe(viewLifecycleOwner) { onDegrade(it) }
}
