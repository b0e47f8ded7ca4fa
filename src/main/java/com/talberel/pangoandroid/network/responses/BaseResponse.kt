package com.talberel.pangoandroid.network.responses

/** The base of the server's JSON answers to the requests sent with a command and a payload. */
open class BaseResponse
