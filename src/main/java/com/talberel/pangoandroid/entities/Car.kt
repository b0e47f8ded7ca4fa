package com.talberel.pangoandroid.entities

import android.os.Parcel
import android.os.Parcelable
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.enums.AutoExtendParkingStatus
import java.io.Serializable
import java.util.Date

/**
 * One car of the account, as the cars list and the editable cars list build it, with its active
 * parking (if any). A car is parking while the server gives it an active transaction; a parking
 * whose start lies ahead is a reserved (pre-ordered) one.
 */
class Car : Parcelable, Serializable {

    enum class CarOwnershipType { OWNED, TEMP }

    /** Car wash registration: codes 1 to 3 of the server, in this order. */
    enum class CarWashType { NOT_REGISTERED, PRIVATE, COMMERCIAL }

    enum class BusinessPrivateOptions { PRIVATE, BUSINESS, BOTH }

    var accountId: Int = 0
    var driverId: Int = 0
    var carId: Int = 0
    var number: String? = null
    var numberFormatted: String? = null
    var nickname: String? = null
    var avatarId: String? = null
    var activeTransactionId: Int = 0
    var activeParkingCityId: Int = 0
    var activeParkingCityZoneId: Int = 0
    var activeParkingCityZoneName: String? = null
    var activeParkingMinutes: Int = 0
    var activeParkingStartTime: Date? = null
    var activeParkingEndTime: Date? = null
    var isDefault: Boolean = false
    var isPersonalReminder: Boolean = false
    var isAllowedEditing: Boolean = false
    var isTemp: Boolean = false
    var carType: CarOwnershipType? = null
    var carWashType: CarWashType? = null
    var residentPermitCityId: Int = 0
    var resident: String? = null
    var accountType: AccountType? = null
    var isBlockParkingExtension: Boolean = false
    var autoContinueParkingStatus: AutoExtendParkingStatus? = null
    var serverBusinessPrivateOption: BusinessPrivateOptions? = null
    var insuranceRenewalMonth: Int = 0

    /** Account type (1 private, else business) to the car id the server parks it under. */
    val carsForParking: MutableMap<Int, Int> = LinkedHashMap()

    val isParking: Boolean
        get() = activeTransactionId > 0

    val isReservedParking: Boolean
        get() = isParking && activeParkingStartTime?.after(Date()) == true

    fun addCarForParking(carAccountType: Int, carId: Int) {
        carsForParking[carAccountType] = carId
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    companion object CREATOR : Parcelable.Creator<Car> {
        private const val serialVersionUID = 1L

        override fun createFromParcel(source: Parcel): Car = source.readSerializable() as Car

        override fun newArray(size: Int): Array<Car?> = arrayOfNulls(size)

        /** The server code of a car wash registration type (1 to 3), "1" when none is known. */
        fun getCarWashType(type: CarWashType?): String = ((type?.ordinal ?: 0) + 1).toString()

        /** The drawable of a car avatar by its id (2 jeep, 3 tender, 4 mini, 5 sport; the plain car for any other). */
        fun getAvatar(avatarId: Int): Int = when (avatarId) {
            2 -> R.drawable.ic_car_avatar_jeep
            3 -> R.drawable.ic_car_avatar_tender
            4 -> R.drawable.ic_car_avatar_mini
            5 -> R.drawable.ic_car_avatar_sport
            else -> R.drawable.ic_car_avatar_default_border
        }
    }
}
