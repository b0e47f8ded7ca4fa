package com.talberel.pangoandroid.zazti.sensors

import androidx.lifecycle.LiveData
import com.talberel.pangoandroid.entities.ZaztiCause
import com.talberel.pangoandroid.entities.ZaztiData
import com.talberel.pangoandroid.entities.ZaztiTrigger

/**
 * One sensor's part of automatic parking ("zazti"): ZaztiService enables and disables it and
 * follows its state; when the sensor sees the car leave, it claims zazti with a trigger.
 */
interface ZaztiSensorLogic {

    val sensorState: LiveData<ZaztiSensor.State>

    fun enableSensor()

    fun disableSensor()

    /** Makes the logic of a sensor for one run of the service. */
    interface Factory {
        fun create(
            zaztiData: ZaztiData,
            zaztiSensor: ZaztiSensor,
            claimZazti: (trigger: ZaztiTrigger, ZaztiCause) -> Unit
        ): ZaztiSensorLogic
    }
}
