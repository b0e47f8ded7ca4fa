package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

/** The server's answer code to a parking action (0 is an error). */
public enum ParkingActionAnswer {
    @SerializedName("0")
    ERROR,
    @SerializedName("1")
    OPERATE,
    @SerializedName("2")
    EXTEND,
    @SerializedName("3")
    END,
    @SerializedName("4")
    RESERVATION_STAGE_ONE,
    @SerializedName("5")
    RESERVATION_STAGE_TWO,
    @SerializedName("7")
    ALREADY_PARKING,
    @SerializedName("99")
    FAIL
}
