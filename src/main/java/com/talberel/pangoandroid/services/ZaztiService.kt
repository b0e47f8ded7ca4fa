/*
 * Runs a foreground parking-tracking session driven by the ZaztiData stored in shared preferences.
 * onCreate promotes the service to foreground and builds three sensor logics, observing each one's
 * state LiveData, and onStartCommand routes intents either to starting the session or to toggling
 * one sensor. A started session posts a stopSelf on a main-thread Handler after the parking
 * duration, and an EventManager receiver can push that deadline back. The service also stops
 * itself when an Inactive report leaves no sensor Active. onDestroy unregisters the receiver,
 * cancels the pending stop and disables every sensor logic.
 */
package com.talberel.pangoandroid.services

import android.app.Notification
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.LifecycleService
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.entities.ZaztiCause
import com.talberel.pangoandroid.entities.ZaztiData
import com.talberel.pangoandroid.entities.ZaztiTrigger
import com.talberel.pangoandroid.enums.ZaztiState
import com.talberel.pangoandroid.extentions.exhaustive
import com.talberel.pangoandroid.managers.PangoNotificationManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.zazti.ZaztiManager
import com.talberel.pangoandroid.zazti.ZaztiPreOrderedParkingWorker
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensor
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensorLogic
import dagger.android.AndroidInjection
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Extends LifecycleService so the service can act as the LifecycleOwner for the sensor-state
 * observers, which are then removed automatically when it is destroyed.
 */
class ZaztiService : LifecycleService() {

    companion object {
        /** will be used to mark the service as foreground */
        private const val notificationId = 59083

        private val TAG = ZaztiService::class.java.simpleName
    }

    /**
     * Both keys are required for ACTION_ENABLE_SENSOR; handleEnableSensor throws if either is
     * missing or the sensor extra has the wrong type.
     */
    object Extras {
        const val EXTRA_ZAZTI_SENSOR = "ZAZTI_SENSOR"
        const val EXTRA_SHOULD_ENABLED_SENSOR = "SHOULD_ENABLED_SENSOR"
    }

    object Actions {
        /** Start zazti when it's possible. */
        const val ACTION_START_ZAZTI_WHEN_POSSIBLE = "START_ZAZTI_WHEN_POSSIBLE"

        /** Either enable or disable a sensor */
        const val ACTION_ENABLE_SENSOR = "ENABLE_SENSOR"
    }

    @Inject
    lateinit var stringsProvider: StringsProvider

    @Inject
    lateinit var mSharedPrefsManager: SharedPrefManager

    @Inject
    lateinit var zaztiManager: ZaztiManager

    @Inject
    lateinit var zaztiLogger: ZaztiLogger

    @Inject
    lateinit var mPangoNotificationManager: PangoNotificationManager

    /**
     * Read once in onCreate, so later changes to the stored data are not seen by a running
     * service.
     */
    private lateinit var zaztiData: ZaztiData

    /**
     * Assigned in initSensorsLogics during onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var zaztiCarLogic: ZaztiSensorLogic
    private lateinit var zaztiActivityRecognitionLogic: ZaztiSensorLogic
    private lateinit var zaztiLocationAndGeofencesLogic: ZaztiSensorLogic

    /**
     * Holds the same Runnable instance that was posted, so the stop receiver and releaseResources
     * can remove exactly that callback.
     */
    private var stopRunnable: Runnable? = null
    private var stopReceiverId: String? = null
    private val handler: Handler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var zaztiSensorsLogicFactory: ZaztiSensorLogic.Factory

    override fun onCreate() {
        super.onCreate()
        // Injection must come first, because the next lines already use the injected logger and
        // preferences manager.
        AndroidInjection.inject(this)
        zaztiLogger.log(TAG, "Service: onCreate")
        zaztiData = mSharedPrefsManager.zaztiData
            ?: // This must never happen
            throw IllegalStateException("ZaztiData must exist!")
        // The service is promoted to foreground immediately, before any action is handled, with
        // the pre-order flag taken from the stored data.
        startForeground(
            notificationId, createNotification(
                isStartingPreOrderedParking = false, zaztiData = zaztiData
            )
        )
        // Must run after zaztiData is assigned, since every logic is created with it.
        initSensorsLogics()
    }

    override fun onDestroy() {
        super.onDestroy()
        zaztiLogger.log(TAG, "Service: onDestroy")
        releaseResources()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        zaztiLogger.log(TAG, "Service: onStartCommand ${intent?.action}")
        // A null action is what the system delivers when it restarts a START_STICKY service after
        // its process was killed, so a restarted service stops at once rather than resuming a
        // session.
        when (intent?.action) {
            null -> stopSelf()
            Actions.ACTION_START_ZAZTI_WHEN_POSSIBLE -> startZaztiWhenPossible()
            Actions.ACTION_ENABLE_SENSOR -> handleEnableSensor(intent)
            else -> throw IllegalArgumentException("Cannot start zazti service with action: ${intent.action}")
        }
        return START_STICKY // START_STICKY makes sure the service is alive
    }

    // ----------------------------- Private Methods ------------------------------- //

    private fun releaseResources() {
        zaztiLogger.log(TAG, "Service: Stop All Tracking")
        zaztiLogger.release()
        EventManager.getInstance().unregister(this, stopReceiverId)
        // Without this, a stop still queued on the main looper would fire after the service is
        // already destroyed.
        stopRunnable?.let { handler.removeCallbacks(it) }
        // Releasing logics
        forEachSensor { sensor ->
            if (sensor is ZaztiSensor.Bluetooth) {
                return@forEachSensor // Bluetooth has no sensor logic
            }
            // getSensorLogic throws for Bluetooth, so Bluetooth has to be filtered out before this
            // call.
            getSensorLogic(sensor).disableSensor()
        }
    }

    /**
     * Start the zazti service
     */
    private fun startZazti(zaztiData: ZaztiData) {
        // Registered only once a session actually starts, so the stop-time extension applies to
        // running sessions only.
        registerStopReceiver()

        // Stopping the self service after the given time
        stopRunnable = Runnable { stopSelf() }
        // The delay is in milliseconds, so a parkingDurationTime of 3600000 stops the service one
        // hour after the session starts.
        handler.postDelayed(stopRunnable!!, zaztiData.parkingDurationTime)

        // Enabling all Logics
        forEachSensor { sensor ->
            if (sensor is ZaztiSensor.Bluetooth) {
                return@forEachSensor // Bluetooth has no sensor logic
            }
            val sensorLogic = getSensorLogic(sensor)
            sensorLogic.enableSensor()
        }
    }

    /**
     * Starts zazti right away. If there is a preOrdered parking that starts later, it will
     * dispatch a worker to start the parking in the exact moment.
     */
    private fun startZaztiWhenPossible() {
        // Example: a start time 600000 ms from now gives timeDelta 600000 and a worker delayed by
        // ten minutes; a start time 5000 ms in the past gives -5000 and starts immediately.
        if (zaztiData.isPreOrderParking) {
            val now = System.currentTimeMillis()
            val timeDelta = zaztiData.parkingStartTime - now
            if (timeDelta <= 0) {
                // preOrdered parking is starting now
                zaztiLogger.log(TAG, "preOrdered parking is starting now")
                // Calling startForeground again with the same id replaces the notification;
                // passing true clears the pre-order flag now that the parking has begun.
                startForeground(
                    notificationId,
                    createNotification(isStartingPreOrderedParking = true, zaztiData = zaztiData),
                )
                startZazti(zaztiData)
            } else {
                // dispatch a worker to start the parking in the exactMoment
                val date = Date(System.currentTimeMillis() + timeDelta)
                zaztiLogger.log(TAG, "Dispatching a worker to start a preOrdered parking at $date")
                // In this branch no sensors are enabled and no stop is scheduled; the service
                // stays in foreground until the worker fires.
                val workRequest =
                    OneTimeWorkRequest.Builder(ZaztiPreOrderedParkingWorker::class.java).addTag(
                        ZaztiPreOrderedParkingWorker.getTag()
                    ).setInitialDelay(timeDelta, TimeUnit.MILLISECONDS).build()
                WorkManager.getInstance(applicationContext).enqueue(workRequest)
            }
        } else {
            startZazti(zaztiData)
        }
    }

    private fun createNotification(
        isStartingPreOrderedParking: Boolean, zaztiData: ZaztiData
    ): Notification {
        // The third argument is true only for a pre-ordered parking that has not begun yet. For
        // example, pre-order with isStartingPreOrderedParking false gives true, and pre-order with
        // it true gives false.
        return mPangoNotificationManager.createZaztiNotification(
            applicationContext,
            -1,
            isStartingPreOrderedParking.not() && zaztiData.isPreOrderParking,
            zaztiData.isAutoEnd,
            zaztiData.state == ZaztiState.FULL_SET
        )
    }

    /**
     * Bluetooth is mapped straight to Active because it has no logic. The other values come from
     * LiveData and may be null before a first emission.
     */
    private fun getSensorStates(): Map<ZaztiSensor, ZaztiSensor.State?> {
        return ZaztiSensor.createTotalSensorsList().associateWith { sensor ->
            when (sensor) {
                // Bluetooth has no sensor logic
                ZaztiSensor.Bluetooth -> ZaztiSensor.State.Active
                else -> getSensorLogic(sensor).sensorState.value
            }
        }
    }

    private fun forEachSensor(run: (ZaztiSensor) -> Unit) {
        ZaztiSensor.createTotalSensorsList().forEach {
            run(it)
        }
    }

    /**
     * Callers must exclude Bluetooth first, because that branch throws.
     */
    private fun getSensorLogic(zaztiSensor: ZaztiSensor): ZaztiSensorLogic = when (zaztiSensor) {
        is ZaztiSensor.CarScreenOn -> zaztiCarLogic
        is ZaztiSensor.ActivityRecognition -> zaztiActivityRecognitionLogic
        is ZaztiSensor.LocationWithGeofence -> zaztiLocationAndGeofencesLogic
        is ZaztiSensor.Bluetooth -> throw IllegalStateException("There is no matching logic for ${ZaztiSensor.Bluetooth::class.simpleName}")
    }.exhaustive

    private fun handleEnableSensor(intent: Intent) {
        // A missing extra triggers the NullPointerException from !! and a wrong Parcelable type
        // triggers the cast failure. Both are rethrown as a ClassCastException with a descriptive
        // message, and any other exception propagates unchanged.
        val sensor = try {
            // If [getExtra] is null then the [NullPointerException] is also caught
            intent.getParcelableExtra<Parcelable>(Extras.EXTRA_ZAZTI_SENSOR)!! as ZaztiSensor
        } catch (e: Exception) {
            when (e) {
                is ClassCastException, is NullPointerException -> {
                    val errorMessage =
                        "You must use a ${ZaztiSensor::class.simpleName} type paired with ${Extras.EXTRA_ZAZTI_SENSOR}"
                    zaztiLogger.log(TAG, "handleEnableSensorAction: $errorMessage")
                    throw ClassCastException(errorMessage)
                }
                else -> throw e
            }
        }
        // getBooleanExtra cannot tell a missing extra from false, so presence is checked
        // separately.
        if (intent.hasExtra(Extras.EXTRA_SHOULD_ENABLED_SENSOR).not()) {
            throw IllegalStateException("You must also specify if the sensor should be enabled using ${Extras.EXTRA_SHOULD_ENABLED_SENSOR}")
        }
        val shouldEnable = intent.getBooleanExtra(Extras.EXTRA_SHOULD_ENABLED_SENSOR, false)
        // Bluetooth returns only after both extras are validated, so a malformed Bluetooth intent
        // still throws.
        if (sensor is ZaztiSensor.Bluetooth) {
            return // Bluetooth has no sensor logic
        }
        val sensorLogic = getSensorLogic(sensor)
        if (shouldEnable) {
            sensorLogic.enableSensor()
        } else {
            sensorLogic.disableSensor()
        }
    }

    private fun initSensorsLogics() {
        // Every logic receives onClaimZazti as its claim callback and is observed with the service
        // as lifecycle owner.
        zaztiCarLogic = zaztiSensorsLogicFactory.create(zaztiData, ZaztiSensor.CarScreenOn,
            ::onClaimZazti
        ).apply {
            sensorState.observe(this@ZaztiService) { sensorState ->
                onSensorStateChanged(
                    ZaztiSensor.CarScreenOn, sensorState
                )
            }
        }
        zaztiActivityRecognitionLogic = zaztiSensorsLogicFactory.create(zaztiData,
            ZaztiSensor.ActivityRecognition,
            ::onClaimZazti
        ).apply {
            sensorState.observe(this@ZaztiService) { sensorState ->
                onSensorStateChanged(
                    ZaztiSensor.ActivityRecognition, sensorState
                )
            }
        }
        zaztiLocationAndGeofencesLogic = zaztiSensorsLogicFactory.create(zaztiData,
            ZaztiSensor.LocationWithGeofence,
            ::onClaimZazti
        ).apply {
            // The location logic gets a separate handler because its state also drives activity
            // recognition.
            sensorState.observe(this@ZaztiService) { geofencingSensor ->
                onLocationStateChanged(geofencingSensor)
            }
        }
    }

    private fun onSensorStateChanged(
        zaztiSensor: ZaztiSensor, sensorState: ZaztiSensor.State
    ) {
        zaztiLogger.log(
            TAG,
            "sensorState is ${sensorState::class.simpleName} for ${zaztiSensor::class.simpleName}"
        )
        // Only an Inactive report can end the service; the check passes when no sensor is Active,
        // so null or other states count as not active.
        if (sensorState is ZaztiSensor.State.Inactive) {
            val states = getSensorStates().values
            if (states.none { s -> s is ZaztiSensor.State.Active }) {
                // Stop service
                stopSelf()
            }
        }
    }

    /**
     * [ZaztiSensor.LocationWithGeofence] callback
     */
    private fun onLocationStateChanged(
            geofenceSensorState: ZaztiSensor.State,
    ) {
        // Location gates activity recognition: Active enables it and Inactive disables it. The
        // toggle happens only when the two states differ, and any other state leaves it unchanged.
        val activityRecognitionLogic = getSensorLogic(ZaztiSensor.ActivityRecognition)
        if (activityRecognitionLogic.sensorState.value != geofenceSensorState) {
            if (geofenceSensorState == ZaztiSensor.State.Active) {
                activityRecognitionLogic.enableSensor()
            } else if (geofenceSensorState == ZaztiSensor.State.Inactive) {
                activityRecognitionLogic.disableSensor()
            }
        }
        // The shared stop check still runs for the location sensor after activity recognition has
        // been adjusted.
        onSensorStateChanged(ZaztiSensor.LocationWithGeofence, geofenceSensorState)
    }

    private fun registerStopReceiver() {
        // An "action_stop_self" event carrying a non-negative "extra_duration_parking_time"
        // replaces the pending stop with a new delay counted from now. A value of 0 stops almost
        // at once, and a missing extra reads as -1 and is ignored. Nothing happens if no session
        // has scheduled a stop.
        stopReceiverId = EventManager.getInstance().register(this, { _, intent ->
            val parkingTime = intent.getLongExtra("extra_duration_parking_time", -1)
            if (parkingTime > -1) {
                stopRunnable?.let {
                    handler.removeCallbacks(it)
                    handler.postDelayed(it, parkingTime)
                }
            }
        }, "action_stop_self")
    }

    /**
     * Sensor logics call this when they detect a claim; it forwards the trigger and cause
     * unchanged to ZaztiManager.
     */
    private fun onClaimZazti(trigger: ZaztiTrigger, zaztiCause: ZaztiCause) {
        zaztiManager.claimZazti(trigger, zaztiCause)
    }
}
