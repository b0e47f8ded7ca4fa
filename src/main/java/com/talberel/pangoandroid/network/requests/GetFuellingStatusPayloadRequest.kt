package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request for a fuelling's state: its transaction, process and station, and a status to override. */
class GetFuellingStatusPayloadRequest(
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
    transactionId: String?,
    fuelingProcessId: String?,
    stationId: Int,
    environment: String?,
    command: String?,
    overrideStatus: OverrideFuelStatus?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("TransactionId")
    private val transactionId: String? = transactionId
    @SerializedName("FuelingProcessId")
    private val fuelingProcessId: String? = fuelingProcessId
    @SerializedName("StationId")
    private val stationId: Int = stationId
    @SerializedName("Environment")
    private val environment: String? = environment
    @SerializedName("OverrideStatus")
    private val overrideStatus: OverrideFuelStatus? = overrideStatus
}
