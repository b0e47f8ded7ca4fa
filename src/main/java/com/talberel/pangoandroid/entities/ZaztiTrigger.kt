package com.talberel.pangoandroid.entities

import com.talberel.pangoandroid.IUtils

/**
 * What set off an automatic parking, as it is reported with the parking: the cause, whether the
 * parking ends by itself, the activity confidence, the distance from the geofence (m) and the
 * Bluetooth device, with the time it happened. [toJson] is the text sent as "ZaztiTrigger".
 */
class ZaztiTrigger(
    val cause: ZaztiCause,
    val isAutoEnd: Boolean,
    val confidence: Int,
    val distance: Float,
    val deviceName: String,
    val deviceAddress: String,
    utils: IUtils
) {
    private val gson = utils.gson
    val time: Long = System.currentTimeMillis()

    fun toJson(): String = gson.toJson(
        mapOf(
            "cause" to cause.name,
            "isAutoEnd" to isAutoEnd,
            "confidence" to confidence,
            "distance" to distance,
            "deviceName" to deviceName,
            "deviceAddress" to deviceAddress,
            "time" to time
        )
    )
}
