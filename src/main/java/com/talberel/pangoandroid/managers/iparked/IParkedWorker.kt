package com.talberel.pangoandroid.managers.iparked

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory
import javax.inject.Inject

/** Runs the iParked check (IParkedUseCaseFlow); a failed call is tried again later. */
class IParkedWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val useCaseFlow: IParkedUseCaseFlow
) : Worker(context, workerParameters) {

    override fun doWork(): Result = try {
        useCaseFlow.run()
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }

    class Factory @Inject constructor(private val useCaseFlow: IParkedUseCaseFlow) : ChildWorkerFactory {
        override fun createWorker(appContext: Context, workerParameters: WorkerParameters): ListenableWorker =
            IParkedWorker(appContext, workerParameters, useCaseFlow)
    }

    companion object {
        const val TAG = "IParkedWorker"
    }
}
