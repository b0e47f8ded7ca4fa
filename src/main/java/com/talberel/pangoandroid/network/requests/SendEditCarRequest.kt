package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.entities.CarCommonFields

/** The payload of a car change: the base values and the car's fields. */
class SendEditCarRequest(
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
    carCommonFields: CarCommonFields,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("CarFields")
    private val carCommonFields: CarCommonFields = carCommonFields
}
