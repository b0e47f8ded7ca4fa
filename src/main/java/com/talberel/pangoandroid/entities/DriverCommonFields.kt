package com.talberel.pangoandroid.entities

/**
 * What every driver request sends: the login phone and car number, the driver's phone, names, id
 * number and settings, an email, a second phone and a favourite car (null when not sent), whether
 * an ownership check is asked for, and the account.
 */
data class DriverCommonFields(
    val phoneNum: String?,
    val carNum: String?,
    val driverPhone: String?,
    val firstName: String?,
    val lastName: String?,
    val idNumber: String?,
    val driverSettings: String?,
    val email: String?,
    val secondPhone: String?,
    val favoriteCarId: String?,
    val verificationRequired: Boolean,
    val accountId: Int
)
