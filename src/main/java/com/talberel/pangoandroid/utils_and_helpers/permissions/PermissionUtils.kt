package com.talberel.pangoandroid.utils_and_helpers.permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.talberel.pangoandroid.vm.PoliceVM

/** Request code of the police report's location permission. */
const val POLICE_LOCATION_REQUEST_CODE = 249

/**
 * The police report sends the driver's location: with the location permission the view model
 * reads the location service's state again, without it the fragment asks for it (the answer comes
 * to the fragment's onRequestPermissionsResult).
 */
fun checkPermissions(fragment: Fragment, viewModel: PoliceVM) {
    val permission = Manifest.permission.ACCESS_FINE_LOCATION
    if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
        viewModel.notifyGpsStatusChanged()
    } else {
        fragment.requestPermissions(arrayOf(permission), POLICE_LOCATION_REQUEST_CODE)
    }
}

/** Request code of the settings screen's Bluetooth permissions. */
const val BLUETOOTH_PERMISSIONS_REQUEST_CODE = 250

/** The settings screen asks for the permissions its view model names (the Bluetooth row's, when missing). */
fun registerPermissionObserver(fragment: Fragment, viewModel: com.talberel.pangoandroid.vm.MyAccountVM) {
    viewModel.permissionRequest.observe(fragment.viewLifecycleOwner) { permissions ->
        fragment.requestPermissions(permissions, BLUETOOTH_PERMISSIONS_REQUEST_CODE)
    }
}
