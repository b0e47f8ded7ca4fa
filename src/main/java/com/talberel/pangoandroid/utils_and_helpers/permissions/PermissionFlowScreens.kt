package com.talberel.pangoandroid.utils_and_helpers.permissions

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** Asks the user to switch Bluetooth on; the answer is whether it was switched on. */
class EnableBluetoothContract : ActivityResultContract<Unit, Boolean>() {
    override fun createIntent(context: Context, input: Unit): Intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}

/**
 * Joins a screen to its view model's permission flows: the flows ask through the screen's
 * activity, and a permission refused for good shows a message whose button opens the app's settings.
 */
fun setupPermissionFlow(fragment: Fragment, owner: PermissionFlowOwner) {
    owner.attachPermissionFlow(fragment.viewLifecycleOwner, fragment.requireActivity())
    owner.getPermissionFlowDialogEvent()?.observe(fragment.viewLifecycleOwner) { data ->
        if (data != null) {
            showPermissionSettingsDialog(fragment, owner)
        }
    }
}

/** The message for a permission refused for good; its button opens the app's page in the settings. */
fun showPermissionSettingsDialog(fragment: Fragment, owner: PermissionFlowOwner) {
    val context = fragment.requireContext()
    AlertDialog.Builder(context)
        .setMessage(owner.getStringResource("Permissions_SettingsDialog_Text"))
        .setPositiveButton(owner.getStringResource("Permissions_SettingsDialog_Positive")) { _, _ ->
            fragment.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        }
        .setNegativeButton(owner.getStringResource("Permissions_SettingsDialog_Negative"), null)
        .show()
}
