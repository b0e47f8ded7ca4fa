package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** A public transport registration request: the base values and the service action with its own payload. */
class MoovitPayloadRequest(
    shopNumber: Int,
    accountId: Int,
    appVersion: String?,
    carNumber: String?,
    deviceModel: String?,
    deviceToken: String?,
    driverId: Int,
    langId: Int,
    osVersion: String?,
    password: String?,
    phoneNumber: String?,
    signature: String?,
    udidNumber: String?,
    userName: String?,
    command: String?,
    servicePayload: MoovitServicePayload
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ServicePayload")
    private val servicePayload: MoovitServicePayload = servicePayload

    /** The service's action and its payload. */
    class MoovitServicePayload(
        @SerializedName("action") private val action: String,
        @SerializedName("payload") private val payload: Any?
    )
}
