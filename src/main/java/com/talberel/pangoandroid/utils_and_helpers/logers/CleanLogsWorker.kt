package com.talberel.pangoandroid.utils_and_helpers.logers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** Removes the disk log's old files: those last written more than [KEEP_DAYS] days ago. */
class CleanLogsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val diskLogger: DiskLogger
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(KEEP_DAYS)
        diskLogger.getLogFiles().filter { it.lastModified() < oldest }.forEach { it.delete() }
        return Result.success()
    }

    class Factory @Inject constructor(private val diskLogger: DiskLogger) : ChildWorkerFactory {
        override fun createWorker(appContext: Context, workerParameters: WorkerParameters): ListenableWorker =
            CleanLogsWorker(appContext, workerParameters, diskLogger)
    }

    companion object {
        const val KEEP_DAYS = 7L
    }
}
