package com.talberel.pangoandroid.zazti

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint
import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory
import javax.inject.Inject

/**
 * Runs at a pre-ordered parking's start (ZaztiService dispatches it): zazti starts on the parking
 * if the server has the car parked. A failed call is tried again later.
 */
class ZaztiPreOrderedParkingWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val zaztiEntryPoint: ZaztiEntryPoint
) : Worker(context, workerParameters) {

    override fun doWork(): Result = try {
        zaztiEntryPoint.startPreOrderedParking().blockingGet()
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }

    class Factory @Inject constructor(private val zaztiEntryPoint: ZaztiEntryPoint) : ChildWorkerFactory {
        override fun createWorker(appContext: Context, workerParameters: WorkerParameters): ListenableWorker =
            ZaztiPreOrderedParkingWorker(appContext, workerParameters, zaztiEntryPoint)
    }

    companion object {
        @JvmStatic
        fun getTag(): String = ZaztiPreOrderedParkingWorker::class.java.simpleName
    }
}
