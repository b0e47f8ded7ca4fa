/*
 * Builds a request body that adds parking city, zone, operation, transaction and ZaztiData fields
 * to the common fields handed to BasePayload. Gson writes each added field under the capitalized
 * key in its annotation.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName

/**
 * The last five parameters are copied into private fields below, and only those fields carry
 * serialized names.
 */
class SendZaztiDataRequestPayload (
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
    parkingCityId : Int,
    parkingZoneId : Int,
    parkingOperation : Int,
    transactionId : Int,
    zaztiData : String
) : BasePayload(shopNumber,accountId,appVersion,carNumber,deviceModel,deviceToken,driverId,langId,osVersion,password,phoneNumber,signature,udidNumber,userName,command) {
    /**
     * The key differs from the property name, so parkingCityId is sent as ParkingCity.
     */
    @SerializedName("ParkingCity")
    private var parkingCityId = parkingCityId

    @SerializedName("ParkingZone")
    private var parkingZoneId = parkingZoneId

    @SerializedName("ParkingOperation")
    private var parkingOperation = parkingOperation

    @SerializedName("TransactionId")
    private var transactionId = transactionId

    /**
     * Unlike the other string parameters, zaztiData is non-nullable, so callers must always supply
     * a value.
     */
    @SerializedName("ZaztiData")
    private var zaztiData  = zaztiData

}
