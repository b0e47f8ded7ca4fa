package com.talberel.pangoandroid.zazti.sensors

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.talberel.pangoandroid.App

/**
 * The sources automatic parking ("zazti") listens to. A sensor travels in the service's intents
 * (ZaztiService.Extras.EXTRA_ZAZTI_SENSOR), so it is Parcelable: it is written by its name.
 */
sealed class ZaztiSensor(private val name: String) : Parcelable {

    /** The screen turning on (the car's ignition). */
    object CarScreenOn : ZaztiSensor("CarScreenOn")

    /** Play services' activity recognition (the user drives). */
    object ActivityRecognition : ZaztiSensor("ActivityRecognition") {
        override fun canUseSensor(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                isGranted(Manifest.permission.ACTIVITY_RECOGNITION)
    }

    /** The location, with geofences around the parked car. */
    object LocationWithGeofence : ZaztiSensor("LocationWithGeofence") {
        override fun canUseSensor(): Boolean = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** The car's Bluetooth; it has no sensor logic of its own (its receiver is in the manifest). */
    object Bluetooth : ZaztiSensor("Bluetooth")

    /** Whether the device lets this sensor run. */
    open fun canUseSensor(): Boolean = true

    /** Where a sensor's logic stands. */
    sealed class State {
        object Initialized : State()
        object Active : State()
        object Inactive : State()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {

        fun createTotalSensorsList(): List<ZaztiSensor> =
            listOf(CarScreenOn, ActivityRecognition, LocationWithGeofence, Bluetooth)

        private fun isGranted(permission: String): Boolean =
            ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED

        @JvmField
        val CREATOR = object : Parcelable.Creator<ZaztiSensor> {
            override fun createFromParcel(source: Parcel): ZaztiSensor {
                val name = source.readString()
                return createTotalSensorsList().first { it.name == name }
            }

            override fun newArray(size: Int): Array<ZaztiSensor?> = arrayOfNulls(size)
        }
    }
}
