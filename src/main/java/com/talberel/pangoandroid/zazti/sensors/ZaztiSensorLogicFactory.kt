package com.talberel.pangoandroid.zazti.sensors

import android.app.Application
import com.talberel.pangoandroid.entities.ZaztiCause
import com.talberel.pangoandroid.entities.ZaztiData
import com.talberel.pangoandroid.entities.ZaztiTrigger
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.repos.sensors.SensorsRepository
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import javax.inject.Inject

/** Makes each sensor's logic with what it needs from the app. */
class ZaztiSensorLogicFactory @Inject constructor(
    private val application: Application,
    private val locationManager: PLocationManager,
    private val paramsProvider: ParamsProvider,
    private val utils: Utils,
    private val sharedPrefManager: SharedPrefManager,
    private val sensorsRepository: SensorsRepository,
    private val zaztiLogger: ZaztiLogger
) : ZaztiSensorLogic.Factory {

    override fun create(
        zaztiData: ZaztiData,
        zaztiSensor: ZaztiSensor,
        claimZazti: (trigger: ZaztiTrigger, ZaztiCause) -> Unit
    ): ZaztiSensorLogic = when (zaztiSensor) {
        ZaztiSensor.CarScreenOn -> ZaztiCarSensorLogic(sharedPrefManager, utils, application, claimZazti, zaztiData)
        ZaztiSensor.ActivityRecognition -> ZaztiActivityRecognitionSensorLogic(
            application, sensorsRepository, paramsProvider, utils, zaztiLogger, zaztiData, claimZazti)
        ZaztiSensor.LocationWithGeofence -> ZaztiLocationSensorLogic(application, locationManager, paramsProvider, zaztiLogger)
        ZaztiSensor.Bluetooth -> throw IllegalArgumentException("Bluetooth has no sensor logic")
    }
}
