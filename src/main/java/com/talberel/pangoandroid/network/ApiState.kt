package com.talberel.pangoandroid.network

/** The state of a call: its answer, or why it failed (the server's error or an exception). */
sealed class ApiState<out T> {
    data class Success<T>(val data: T) : ApiState<T>()
    data class Failure(val error: ApiError? = null, val exception: Exception? = null) : ApiState<Nothing>()
}
