package com.talberel.pangoandroid.network.requests

/** Makes the common payload of the JSON requests from the logged-in user's values. */
interface BasePayloadFactory {
    fun createBasePayload(command: String = ""): BasePayload
}
