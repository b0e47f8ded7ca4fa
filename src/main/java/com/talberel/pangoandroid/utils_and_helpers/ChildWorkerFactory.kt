/*
 * Defines how one worker type is built from an app context and WorkManager worker parameters.
 */
package com.talberel.pangoandroid.utils_and_helpers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun createWorker(appContext: Context,
                      workerParameters: WorkerParameters): ListenableWorker
}
