package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request to stop a fuelling: its process, station and pump. */
class StopFuellingPayloadRequest(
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
    fuelingProcessId: String?,
    stationId: String?,
    pumpNumber: Int,
    environment: String?,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("FuelingProcessId")
    private val fuelingProcessId: String? = fuelingProcessId
    @SerializedName("StationId")
    private val stationId: String? = stationId
    @SerializedName("PumpNumber")
    private val pumpNumber: Int = pumpNumber
    @SerializedName("Environment")
    private val environment: String? = environment
}
