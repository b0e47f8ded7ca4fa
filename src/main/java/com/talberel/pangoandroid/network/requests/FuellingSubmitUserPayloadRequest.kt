package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The fuelling user's password, with the device type flag. */
class FuellingSubmitUserPayloadRequest(
    shopNumber: Int,
    accountId: Int,
    appVersion: String?,
    carNumber: String?,
    deviceModel: String?,
    deviceToken: String?,
    driverId: Int,
    langId: Int,
    clientType: Int,
    osVersion: String?,
    password: String?,
    phoneNumber: String?,
    signature: String?,
    udidNumber: String?,
    userName: String?,
    code: String?,
    environment: String?,
    command: String?,
    deviceType: Boolean
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("Code")
    private val code: String? = code
    @SerializedName("Environment")
    private val environment: String? = environment
    @SerializedName("DeviceType")
    private val deviceType: Boolean = deviceType
}
