package com.talberel.pangoandroid.zazti.movementrecognition

import com.google.gson.JsonParser

/**
 * Decides from the activity recognition's measurements that the user drives: each measurement is
 * the confidence (0-100) that the user is in a vehicle; a logic (measures, min_conf) is met once
 * that many measurements reached its confidence. The logics come from the server's params as a
 * JSON array, e.g. [{"measures":2,"min_conf":80},{"measures":3,"min_conf":60}].
 */
class DrivingRecognition(private val logics: List<Logic>) {

    data class Logic(val measurements: Int, val minConfidence: Int)

    private val inVehicleConfidences = mutableListOf<Int>()

    /** Adds a measurement; true once one of the logics is met. */
    fun onMeasurement(inVehicleConfidence: Int): Boolean {
        inVehicleConfidences.add(inVehicleConfidence)
        return logics.any { logic ->
            inVehicleConfidences.count { it >= logic.minConfidence } >= logic.measurements
        }
    }

    companion object {
        /** Taken when the server's logics are missing or can't be read. */
        val DEFAULT_LOGICS = listOf(Logic(2, 80), Logic(3, 60))

        fun parseLogics(json: String?): List<Logic> = try {
            JsonParser.parseString(json).asJsonArray.map {
                val logic = it.asJsonObject
                Logic(logic.get("measures").toString().toInt(), logic.get("min_conf").toString().toInt())
            }
        } catch (e: Exception) {
            DEFAULT_LOGICS
        }
    }
}
