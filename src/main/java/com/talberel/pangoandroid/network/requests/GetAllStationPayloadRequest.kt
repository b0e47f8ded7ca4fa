package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request for all fuel stations (version 1 of the list or the newer one). */
class GetAllStationPayloadRequest(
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
    isVersion1: Boolean,
    environment: String?,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("IsVersion1")
    private val isVersion1: Boolean = isVersion1
    @SerializedName("Environment")
    private val environment: String? = environment
}
