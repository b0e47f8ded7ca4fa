/*
 * Wraps a call outcome in four subtypes, each tagged with a Status; Success and Error expose their
 * data, while GeneralError's code and Failure's throwable stay private.
 */
package com.talberel.pangoandroid.network

sealed class Result<T>(private val status: Status) {
    data class Success<T>(val value: T) : Result<T>(Status.SUCCESS)
    data class Error<T>(val errorTitle: String?, val errorText: String?) : Result<T>(Status.ERROR)
    data class GeneralError<T>(private val code: Int) : Result<T>(Status.GENERAL_ERROR)
    data class Failure<T>(private val throwable: Throwable?) : Result<T>(Status.FAILURE)

    enum class Status {
        SUCCESS,
        ERROR,
        GENERAL_ERROR,
        FAILURE
    }
}
