package com.talberel.pangoandroid.managers.iparked

import android.app.Application
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject

/** Starts the iParked check (IParkedWorker) once the user seems to have left the car; a newer start replaces a waiting one. */
class IParkedLauncher @Inject constructor(
    private val application: Application,
    private val logger: PLogger
) {

    fun launch() {
        PLogger.log(TAG, "launching the iParked check")
        WorkManager.getInstance(application).enqueueUniqueWork(
            IParkedWorker.TAG, ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(IParkedWorker::class.java).addTag(IParkedWorker.TAG).build()
        )
    }

    private companion object {
        const val TAG = "IParkedLauncher"
    }
}
