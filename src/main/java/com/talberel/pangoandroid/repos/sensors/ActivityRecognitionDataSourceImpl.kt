package com.talberel.pangoandroid.repos.sensors

import android.app.Application
import com.google.android.gms.location.ActivityRecognitionResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the latest activity recognition result the system sent. */
class ActivityRecognitionDataSourceImpl @Inject constructor(
    private val application: Application
) {
    private val latest = MutableStateFlow<ActivityRecognitionResult?>(null)
    val activityRecognitionResult: StateFlow<ActivityRecognitionResult?> get() = latest

    fun onActivityRecognitionResult(result: ActivityRecognitionResult) {
        latest.value = result
    }
}
