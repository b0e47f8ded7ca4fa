package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The fuelling authorisation check: the code the user typed and how it was sent. */
class FuellingCheckAuthPayload(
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
    authType: Int,
    environment: String?,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("Code")
    private val code: String? = code
    @SerializedName("AuthType")
    private val authType: Int = authType
    @SerializedName("Environment")
    private val environment: String? = environment
}
