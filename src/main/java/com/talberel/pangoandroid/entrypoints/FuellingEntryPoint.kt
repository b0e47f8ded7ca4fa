package com.talberel.pangoandroid.entrypoints

import android.app.Activity
import androidx.navigation.Navigation
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.managers.FuellingDataManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The way into fuelling from the rest of the app (the side menu, app links): the fuelling itself
 * starts at its first screen (which leads the user to the order), the store at the store.
 */
@Singleton
class FuellingEntryPoint @Inject constructor() {

    fun openFuelling(activity: Activity, navHostId: Int, deepLink: FuellingDataManager.FuelingDeepLink) {
        val directions = when (deepLink) {
            FuellingDataManager.FuelingDeepLink.MAIN -> MainGraphDirections.actionGlobalFuelling()
            FuellingDataManager.FuelingDeepLink.STORE -> MainGraphDirections.actionGlobalShop(null, false)
        }
        Navigation.findNavController(activity, navHostId).navigate(directions)
    }
}
