package com.talberel.pangoandroid.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A fuelling push message handed to the fuelling screen: its data, whose payload the view model reads. */
class FuellingPushEntity(val fuellingData: FuellingData) : Parcelable, Serializable {

    data class FuellingData(val fuellingPushPayload: String?) : Serializable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    companion object CREATOR : Parcelable.Creator<FuellingPushEntity> {
        override fun createFromParcel(source: Parcel): FuellingPushEntity = source.readSerializable() as FuellingPushEntity

        override fun newArray(size: Int): Array<FuellingPushEntity?> = arrayOfNulls(size)
    }
}
