package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request to start a fuelling: station, car, pump, sum limit, fuel type, the temporary token and the statuses to override. */
class SubmitFuellingPayload(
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
    stationId: String?,
    fueledCarNumber: String?,
    pumpNumber: Int,
    sumLimit: String?,
    fuelType: String?,
    tempToken: String?,
    environment: String?,
    overrideFuelStatuses: List<OverrideFuelStatus>?,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("StationId")
    private val stationId: String? = stationId
    @SerializedName("FueledCarNumber")
    private val fueledCarNumber: String? = fueledCarNumber
    @SerializedName("PumpNumber")
    private val pumpNumber: Int = pumpNumber
    @SerializedName("SumLimit")
    private val sumLimit: String? = sumLimit
    @SerializedName("FuelType")
    private val fuelType: String? = fuelType
    @SerializedName("TempToken")
    private val tempToken: String? = tempToken
    @SerializedName("Environment")
    private val environment: String? = environment
    @SerializedName("OverrideFuelStatuses")
    private val overrideFuelStatuses: List<OverrideFuelStatus>? = overrideFuelStatuses
}
