package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/** The fuelling credit card check: the card's expiry and the owner's id number. */
class FuellingCreditCardPayloadRequest(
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
    expiryMonth: Int,
    expiryYear: Int,
    personalId: String?,
    environment: String?,
    command: String?
) : BasePayload(shopNumber, accountId, appVersion, carNumber, deviceModel, deviceToken, driverId, langId, osVersion, password, phoneNumber, signature, udidNumber, userName, command) {
    @SerializedName("ClientType")
    private val clientType: Int = clientType
    @SerializedName("ExpiryMonth")
    private val expiryMonth: Int = expiryMonth
    @SerializedName("ExpiryYear")
    private val expiryYear: Int = expiryYear
    @SerializedName("PersonalId")
    private val personalId: String? = personalId
    @SerializedName("Environment")
    private val environment: String? = environment
}
