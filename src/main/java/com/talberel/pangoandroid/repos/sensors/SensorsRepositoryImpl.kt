package com.talberel.pangoandroid.repos.sensors

import com.google.android.gms.location.ActivityRecognitionResult
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SensorsRepositoryImpl @Inject constructor(
    private val activityRecognitionDataSource: ActivityRecognitionDataSourceImpl
) : SensorsRepository {

    override fun onActivityRecognitionResult(result: ActivityRecognitionResult) =
        activityRecognitionDataSource.onActivityRecognitionResult(result)

    override val activityRecognitionResults: Flow<ActivityRecognitionResult>
        get() = activityRecognitionDataSource.activityRecognitionResults
}
