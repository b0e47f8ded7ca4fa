package com.talberel.pangoandroid.repos.sensors

import android.app.Application
import com.google.android.gms.location.ActivityRecognitionResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the latest activity recognition result the system sent. */
class ActivityRecognitionDataSourceImpl @Inject constructor(
    private val application: Application
) {
    private val latest = MutableStateFlow<ActivityRecognitionResult?>(null)
    val activityRecognitionResult: StateFlow<ActivityRecognitionResult?> get() = latest

    /** Every result as it comes, in order (the sensor logic counts them), none replayed. */
    private val results = MutableSharedFlow<ActivityRecognitionResult>(extraBufferCapacity = 64)
    val activityRecognitionResults: SharedFlow<ActivityRecognitionResult> get() = results

    fun onActivityRecognitionResult(result: ActivityRecognitionResult) {
        latest.value = result
        results.tryEmit(result)
    }
}
