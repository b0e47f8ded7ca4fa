package com.talberel.pangoandroid.repos.sensors

import com.google.android.gms.location.ActivityRecognitionResult
import kotlinx.coroutines.flow.Flow

/** What the device's sensors report: the recognised activities. */
interface SensorsRepository {
    fun onActivityRecognitionResult(result: ActivityRecognitionResult)

    /** The results from now on, each one (the activity recognition sensor logic follows them). */
    val activityRecognitionResults: Flow<ActivityRecognitionResult>
}
