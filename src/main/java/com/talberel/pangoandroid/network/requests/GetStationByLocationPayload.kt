package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request for the fuel station at a place. */
class GetStationByLocationPayload(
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
    latitude: Double,
    longitude: Double,
    environment: String?,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("Latitude")
    private val latitude: Double = latitude
    @SerializedName("Longitude")
    private val longitude: Double = longitude
    @SerializedName("Environment")
    private val environment: String? = environment
}
