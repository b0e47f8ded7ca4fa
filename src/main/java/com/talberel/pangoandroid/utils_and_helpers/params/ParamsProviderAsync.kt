package com.talberel.pangoandroid.utils_and_helpers.params

/**
 * The server params for code that runs in coroutines: the suspending twins of [ParamsProvider]'s
 * typed getters. Each call waits until the params have come, then falls back to the given
 * default where the server sent no (or no readable) value.
 */
interface ParamsProviderAsync {
    suspend fun getParam(requestedParam: String): String?
    suspend fun getBooleanParam(requestedParam: String, defaultValue: Boolean): Boolean
    suspend fun getIntParam(requestedParam: String, defaultValue: Int): Int
    suspend fun getLongParam(requestedParam: String, defaultValue: Long): Long
    suspend fun getDoubleParam(requestedParam: String, defaultValue: Double): Double
    suspend fun getFloatParam(requestedParam: String, defaultValue: Float): Float
}
