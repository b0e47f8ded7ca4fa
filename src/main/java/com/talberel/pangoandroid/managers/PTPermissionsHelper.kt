package com.talberel.pangoandroid.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject

/**
 * The permissions the public transport registration needs before its web page opens: location
 * (the page asks where the user is) and camera (it scans a code). Made for one context by Factory.
 */
class PTPermissionsHelper private constructor(private val context: Context) {

    /** True when both location and camera are granted. */
    fun hasAllPermissions(): Boolean {
        val granted = PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        PLogger.log(TAG, "public transport permissions granted: $granted")
        return granted
    }

    class Factory @Inject constructor() {
        fun create(context: Context): PTPermissionsHelper = PTPermissionsHelper(context)
    }

    companion object {
        private const val TAG = "PTPermissionsHelper"
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
    }
}
