package com.talberel.pangoandroid.entrypoints

import android.app.Activity
import com.talberel.pangoandroid.coordinator.PTCoordinator
import javax.inject.Inject

/**
 * The way into public transport from the rest of the app (the side menu, app links): it hands the
 * start to PTCoordinator.
 */
class PTEntryPoint @Inject constructor(private val coordinator: PTCoordinator) {

    /** Opens the public transport registration in the nav host navHostId of activity. */
    fun openPublicTransport(activity: Activity, navHostId: Int) {
        coordinator.start(activity, navHostId)
    }
}
