package com.talberel.pangoandroid.repos.sensors

import com.google.android.gms.location.ActivityRecognitionResult

/** What the device's sensors report: the recognised activities. */
interface SensorsRepository {
    fun onActivityRecognitionResult(result: ActivityRecognitionResult)
}
