package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request to set the public transport billing account: the base values and the service action for the payment's transaction. */
class SetBillingAccountPayloadRequest(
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

    /** The service's action, the payment's transaction and its payload. */
    class MoovitServicePayload(
        @SerializedName("action") private val action: String,
        @SerializedName("transactionId") private val transactionId: String?,
        @SerializedName("payload") private val payload: Any?
    )
}
