package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request to change the fuelling password with the temporary token. */
class UpdatePasswordPayloadRequest(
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
    environment: String?,
    command: String?,
    guidTempToken: String?,
    newPassword: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("Environment")
    private val environment: String? = environment
    @SerializedName("GuidTempToken")
    private val guidTempToken: String? = guidTempToken
    @SerializedName("NewPassword")
    private val newPassword: String? = newPassword
}
