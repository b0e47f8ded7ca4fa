package com.talberel.pangoandroid.zazti.sensors

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.DetectedActivity
import com.talberel.pangoandroid.entities.ZaztiCause
import com.talberel.pangoandroid.entities.ZaztiData
import com.talberel.pangoandroid.entities.ZaztiTrigger
import com.talberel.pangoandroid.repos.sensors.SensorsRepository
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver
import com.talberel.pangoandroid.zazti.movementrecognition.DrivingRecognition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Zazti sensor logic of Play services' activity recognition: while enabled, the results that
 * ActivityRecognitionBroadcastReceiver hands to the sensors repository are measured by the
 * params' recognition logics; once the user is seen driving, it claims zazti and stops.
 */
class ZaztiActivityRecognitionSensorLogic(
    private val application: Application,
    private val sensorsRepository: SensorsRepository,
    private val paramsProvider: ParamsProvider,
    private val utils: Utils,
    private val zaztiLogger: ZaztiLogger,
    private val zaztiData: ZaztiData,
    private val claimZazti: (trigger: ZaztiTrigger, ZaztiCause) -> Unit
) : ZaztiSensorLogic {

    private val stateLiveData = MutableLiveData<ZaztiSensor.State>(ZaztiSensor.State.Initialized)
    private var results: Job? = null

    override val sensorState: LiveData<ZaztiSensor.State> get() = stateLiveData

    override fun enableSensor() {
        if (!ZaztiSensor.ActivityRecognition.canUseSensor()) return
        results?.cancel()
        val recognition = DrivingRecognition(DrivingRecognition.parseLogics(
            paramsProvider.getParamValue("ZaztiAutomati_Android_LogicRecognitionExternal_Json")))
        results = CoroutineScope(Dispatchers.Main).launch {
            sensorsRepository.activityRecognitionResults.collect { result ->
                val confidence = result.getActivityConfidence(DetectedActivity.IN_VEHICLE)
                zaztiLogger.log(TAG, "is the user in a car? $confidence percent")
                if (recognition.onMeasurement(confidence)) {
                    zaztiLogger.log(TAG, "driving detected")
                    val cause = ZaztiCause.ACTIVITY_RECOGNITION
                    claimZazti(ZaztiTrigger(cause, zaztiData.isAutoEnd, confidence, 0f, "", "", utils), cause)
                    disableSensor()
                }
            }
        }
        val intervalSec = paramsProvider.getIntParam(
            "ZaztiAutomati_Android_IntervalSamplingActivityRecognitionExternalSec", 20)
        if (!playServicesAvailable()) {
            zaztiLogger.log(TAG, "Play services unavailable: no activity updates")
        } else try {
            ActivityRecognition.getClient(application)
                .requestActivityUpdates(intervalSec * 1000L, pendingIntent())
                .addOnFailureListener { zaztiLogger.log(TAG, "requestActivityUpdates failed: ${it.message}") }
        } catch (e: SecurityException) {
            zaztiLogger.log(TAG, "requestActivityUpdates refused: ${e.message}")
        }
        stateLiveData.value = ZaztiSensor.State.Active
    }

    override fun disableSensor() {
        results?.cancel()
        results = null
        if (playServicesAvailable()) try {
            ActivityRecognition.getClient(application).removeActivityUpdates(pendingIntent())
        } catch (e: SecurityException) {
            zaztiLogger.log(TAG, "removeActivityUpdates refused: ${e.message}")
        }
        stateLiveData.value = ZaztiSensor.State.Inactive
    }

    private fun playServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS

    private fun pendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        application, REQUEST_CODE, Intent(application, ActivityRecognitionBroadcastReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    private companion object {
        const val TAG = "ZaztiActivityRecognition"
        const val REQUEST_CODE = 5901
    }
}
