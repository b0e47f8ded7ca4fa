/*
 * Listens for the screen turning on and, when Zazti is enabled in preferences, claims Zazti with
 * an ignition cause. enableSensor registers a screen-on receiver on the application context and marks
 * the state Active. disableSensor unregisters it and marks the state Inactive. Observers follow these
 * changes through sensorState, which starts at Initialized.
 */
package com.talberel.pangoandroid.zazti.sensors

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.talberel.pangoandroid.entities.ZaztiCause
import com.talberel.pangoandroid.entities.ZaztiData
import com.talberel.pangoandroid.entities.ZaztiTrigger
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils

import javax.inject.Inject

/**
 * Zazti sensor logic triggered by the screen turning on.
 */
class ZaztiCarSensorLogic @Inject constructor(
    private val mSharedPrefManager: SharedPrefManager,
    private val mUtils: Utils,
    private val application: Application,
    private val claimZazti: (trigger: ZaztiTrigger, ZaztiCause) -> Unit,
    private val zaztiData: ZaztiData
) : ZaztiSensorLogic {

    private val stateLiveData: MutableLiveData<ZaztiSensor.State> = MutableLiveData<ZaztiSensor.State>(ZaztiSensor.State.Initialized)

    /**
     * Keeps the last registered receiver so that disableSensor can unregister it; it is null until
     * enableSensor gets past its check.
     */
    private var screenOnReceiver: ZaztiScreenOnReceiver? = null

    private val applicationContext: Context
        get() = application.applicationContext

    override val sensorState: LiveData<ZaztiSensor.State> get() = stateLiveData

    override fun disableSensor() {
        // The receiver may have unregistered itself already (after its screen-on).
        screenOnReceiver?.let { runCatching { applicationContext.unregisterReceiver(it) } }
        screenOnReceiver = null
        stateLiveData.setValue(ZaztiSensor.State.Inactive)
    }

    override fun enableSensor() {
        // If the screen-on sensor cannot be used, this returns without registering anything, and
        // the state stays as it was.
        if (!ZaztiSensor.CarScreenOn.canUseSensor()) return

        val receiver = ZaztiScreenOnReceiver(
            mSharedPrefManager = mSharedPrefManager,
            mUtils = mUtils,
            zaztiData = zaztiData,
            claimZazti = claimZazti
        )
        screenOnReceiver = receiver

        // Registering on the application context ties the receiver to the application rather than
        // to any single screen.
        applicationContext.registerReceiver(receiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        stateLiveData.setValue(ZaztiSensor.State.Active)
    }


    class ZaztiScreenOnReceiver(
        private val mSharedPrefManager: SharedPrefManager,
        private val mUtils: Utils,
        private val zaztiData: ZaztiData,
        private val claimZazti : (trigger: ZaztiTrigger, ZaztiCause) -> Unit,
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(mSharedPrefManager.isZaztiEnabled()) {
                val cause = ZaztiCause.IGNITION
                val trigger = ZaztiTrigger(
                    cause,
                    zaztiData.isAutoEnd,
                    0,
                    0f,
                    "",
                    "",
                    mUtils
                )
                // The callback supplied at construction does the claiming; this receiver only
                // builds the trigger.
                claimZazti(trigger, cause)
            }
            // The receiver unregisters itself after the first screen-on broadcast, whether Zazti
            // was enabled or not. Each enableSensor therefore handles at most one screen-on.
            context.unregisterReceiver(this)
        }
    }
}
