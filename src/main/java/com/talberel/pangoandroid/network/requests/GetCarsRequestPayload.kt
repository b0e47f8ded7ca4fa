package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The request for the account's cars: a page of them, of one account type. */
class GetCarsRequestPayload(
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
    pageNumber: Int,
    accountType: Int
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("PageNumber")
    private val pageNumber: Int = pageNumber
    @SerializedName("AccountType")
    private val accountType: Int = accountType
}
