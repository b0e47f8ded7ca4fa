package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.IUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * A car's part of a parking action's answer: the answer, the car and driver, the city, the parking's
 * start, length (minutes) and cost. Numbers come as text and are read as numbers when asked for.
 */
public class ParkingActionFields implements Serializable {

    @SerializedName("p_OutIntAnswer")
    private ParkingActionAnswer answer;
    @SerializedName("p_OutStrActiveCar")
    private String activeCar;
    @SerializedName("p_OutIntActiveCarId")
    private String activeCarId;
    @SerializedName("p_OutIntActiveParkingCity")
    private String activeParkingCity;
    @SerializedName("p_OutActiveParkingStartingTime")
    private String activeParkingStartingTime;
    @SerializedName("p_OutMinutesNumberActiveParking")
    private String minutesNumberActiveParking;
    @SerializedName("p_OutAmountActiveParking")
    private String amountActiveParking;

    public ParkingActionAnswer getAnswer() {
        return answer;
    }

    public String getActiveCar() {
        return activeCar;
    }

    public int getActiveCarId() {
        return Integer.parseInt(activeCarId);
    }

    public int getActiveParkingCity() {
        return Integer.parseInt(activeParkingCity);
    }

    public Date getActiveParkingStartingTime(IUtils utils) {
        return utils.PangoServerStringToDateTime(activeParkingStartingTime);
    }

    public int getMinutesNumberActiveParking() {
        return Integer.parseInt(minutesNumberActiveParking);
    }

    public String getAmountActiveParking() {
        return amountActiveParking;
    }
}
