package com.talberel.pangoandroid.entities

/** What set off an automatic parking: the car's ignition (Bluetooth), a walk, or leaving a geofence. */
enum class ZaztiCause {
    IGNITION,
    ACTIVITY_RECOGNITION,
    GEOFENCE
}
