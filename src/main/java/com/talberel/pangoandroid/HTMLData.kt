/*
 * Carries the fields of one JSON message as eight nullable strings, filled by Gson through the
 * SerializedName keys, and lets the object pass between Android components as a Parcelable. The
 * secondary constructor and writeToParcel read and write the same eight strings in the same order,
 * and CREATOR is what the platform calls to rebuild an instance from a Parcel.
 */
package com.talberel.pangoandroid

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class HTMLData(

    @SerializedName("event")
    val event: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("screen")
    val screen: String?,

    @SerializedName("referer")
    private val referer: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("navigateTo")
    val navigateTo: String?,

    @SerializedName("httpRequestMethod")
    val httpRequestMethod: String?,

    @SerializedName("provider")
    val provider: String?
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes; swapping two lines would silently put, for
     * example, the message into screen without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(event)
        parcel.writeString(message)
        parcel.writeString(screen)
        parcel.writeString(referer)
        parcel.writeString(title)
        parcel.writeString(navigateTo)
        parcel.writeString(httpRequestMethod)
        parcel.writeString(provider)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HTMLData> {

        override fun createFromParcel(parcel: Parcel): HTMLData {
            return HTMLData(parcel)
        }

        override fun newArray(size: Int): Array<HTMLData?> {
            return arrayOfNulls(size)
        }
    }
}
