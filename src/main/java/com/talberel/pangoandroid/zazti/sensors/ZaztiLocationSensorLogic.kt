package com.talberel.pangoandroid.zazti.sensors

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver

/**
 * Zazti sensor logic of the location: a geofence around the place the car is parked (the last
 * known location). Leaving it reaches GeoFenceTransitionsReceiver, which enables the activity
 * recognition.
 */
class ZaztiLocationSensorLogic(
    private val application: Application,
    private val locationManager: PLocationManager,
    private val paramsProvider: ParamsProvider,
    private val zaztiLogger: ZaztiLogger
) : ZaztiSensorLogic {

    private val stateLiveData = MutableLiveData<ZaztiSensor.State>(ZaztiSensor.State.Initialized)

    override val sensorState: LiveData<ZaztiSensor.State> get() = stateLiveData

    override fun enableSensor() {
        if (!ZaztiSensor.LocationWithGeofence.canUseSensor()) return
        if (!playServicesAvailable()) {
            zaztiLogger.log(TAG, "Play services unavailable: no geofence")
            return
        }
        val carLocation = locationManager.lastLocation
        if (carLocation == null) {
            zaztiLogger.log(TAG, "no location of the car: no geofence")
            return
        }
        val radius = paramsProvider.getIntParam("ZaztiAutomati_Android_RadiusGeofencingInternalMeter", 100)
        val geofence = Geofence.Builder()
            .setRequestId(GEOFENCE_ID)
            .setCircularRegion(carLocation.latitude, carLocation.longitude, radius.toFloat())
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()
        val request = GeofencingRequest.Builder().setInitialTrigger(0).addGeofence(geofence).build()
        try {
            LocationServices.getGeofencingClient(application).addGeofences(request, pendingIntent())
                .addOnFailureListener { zaztiLogger.log(TAG, "addGeofences failed: ${it.message}") }
        } catch (e: SecurityException) {
            zaztiLogger.log(TAG, "addGeofences refused: ${e.message}")
            return
        }
        zaztiLogger.log(TAG, "geofence of ${radius}m around the car")
        stateLiveData.value = ZaztiSensor.State.Active
    }

    override fun disableSensor() {
        if (playServicesAvailable()) {
            LocationServices.getGeofencingClient(application).removeGeofences(pendingIntent())
        }
        stateLiveData.value = ZaztiSensor.State.Inactive
    }

    private fun playServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS

    private fun pendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        application, REQUEST_CODE, Intent(application, GeoFenceTransitionsReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    companion object {
        const val GEOFENCE_ID = "zazti_parked_car"
        private const val TAG = "ZaztiLocation"
        private const val REQUEST_CODE = 5902
    }
}
