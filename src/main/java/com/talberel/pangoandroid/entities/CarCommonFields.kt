package com.talberel.pangoandroid.entities

/**
 * What every car request sends: the login phone and car number, the car's new number and
 * description, the reminder service request, whether an ownership check is asked for, the account
 * and the car to change (0 for a new car), and its car wash registration.
 */
data class CarCommonFields(
    val phoneNum: String,
    val carNum: String,
    val newCarNum: String,
    val carDescription: String?,
    val personalReminderService: PersonalReminderService,
    val verificationRequired: Boolean,
    val accountId: Int,
    val carId: Int,
    val carStifomatType: Car.CarWashType? = null
)
