/*
 * Exception for a server outage; one constructor wraps a Retrofit HttpException, copying its HTTP
 * status message and its cause.
 */
package com.talberel.pangoandroid.exceptions

import retrofit2.HttpException

/**
 * Exception indicating server is down
 */
class ServerDownException : Exception {
    constructor(message: String, cause: Throwable?) : super(message, cause)
    constructor(e: HttpException) : this(e.message(), e.cause)
}
