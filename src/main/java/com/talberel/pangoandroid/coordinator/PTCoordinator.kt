package com.talberel.pangoandroid.coordinator

import android.app.Activity
import androidx.navigation.Navigation
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.managers.PTPermissionsHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Leads the user into the public transport registration: the registration page opens at once
 * when location and camera are granted, else the permissions dialog asks for them first (and goes
 * on to the page).
 */
@Singleton
class PTCoordinator @Inject constructor(
    private val permissionsHelperFactory: PTPermissionsHelper.Factory
) {

    fun start(activity: Activity, navHostId: Int) {
        val directions = if (permissionsHelperFactory.create(activity).hasAllPermissions()) {
            MainGraphDirections.actionGlobalToPTRegistration()
        } else {
            MainGraphDirections.actionToPTPermissions()
        }
        Navigation.findNavController(activity, navHostId).navigate(directions)
    }
}
