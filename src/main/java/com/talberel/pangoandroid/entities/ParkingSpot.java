/*
 * Holds a parking lot's address and coordinates, filled from JSON through Gson's SerializedName
 * keys, plus travel-time data kept per type such as DRIVING_ETA or WALKING_TIME. Two tracks
 * coexist. mTimesData stores an int status or time, where -2 means never requested and -1 means in
 * progress. mTimesDataNew and mTimesDataValues store a formatted label and the raw duration value;
 * setTimeDataForTypeNew writes them together and cleanTimeDataForType removes them together.
 * Getters turn missing entries into sentinels rather than returning null.
 */
package com.talberel.pangoandroid.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public abstract class ParkingSpot {

    public static final String DRIVING_ETA = "DRIVING_ETA";
    public static final String WALKING_TIME = "WALKING_TIME";

    private static final int DATA_IN_PROCESS = -1;
    private static final int DATA_NOT_REQUESTED = -2;
    private static final String DATA_NOT_REQUESTED_STRING = "";

    private Map<String, Integer> mTimesData;
    private Map<String, String> mTimesDataNew;
    private Map<String, Long> mTimesDataValues;
    @SerializedName("p_OutStrLotAddress")
    private String mAddress;
    @SerializedName("p_OutDecLotLatitude")
    private double mLatitude;
    @SerializedName("p_OutDecLotLongitude")
    private double mLongitude;

    /**
     * Splits the duration value as seconds: 3900 gives hours 1 and minutes 65 - 60 = 5, padded to
     * "05", producing "1:05 " plus minutesText. Under one hour the duration's own text is returned
     * unchanged.
     */
    private String calculateTime(Duration duration, String minutesText) {
        int hours = (int) (duration.getValue() / 60) / 60;
        int minutes = (int) (duration.getValue()/ 60) - hours * 60;

        String minutesNumber = minutes > 10 ? String.valueOf(minutes) :
                minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;

        if (hours > 0) {
            return hours + ":" + minutesNumber + " " + minutesText;
        }
        return duration.getText();
    }

    public ParkingSpot() {
        mTimesData = new HashMap<>();
        mTimesDataNew = new HashMap<>();
        mTimesDataValues = new HashMap<>();
    }

    private void setTimeDataForTypeValue(String type, Duration duration){
        mTimesDataValues.put(type, duration.getValue());
    }

    /**
     * Leaves mTimesData alone, so isTimeDataRequested and isTimeDataReady keep reporting what
     * setTimeDataForType last stored.
     */
    public void cleanTimeDataForType(String type){
        mTimesDataNew.remove(type);
        mTimesDataValues.remove(type);
    }

    public String getAddress() {
        return mAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Integer getTimeDataForType(String type) {
        Integer value = mTimesData.get(type);
        if (value == null){
            return DATA_NOT_REQUESTED;
        }
        return value;
    }

    public String getTimeDataForTypeNew(String type) {
        String value = mTimesDataNew.get(type);
        if (TextUtils.isEmpty(value)){
            return DATA_NOT_REQUESTED_STRING;
        }
        return value;
    }

    /**
     * A missing entry returns -2 widened to long, the same sentinel that getTimeDataForType uses.
     */
    public long getTimeDataForTypeValue(String type) {
        Long value = mTimesDataValues.get(type);
        if(value == null){
            return DATA_NOT_REQUESTED;
        }
        else return value;
    }

    /**
     * Keys a spot by its coordinates alone, so two spots at the same point produce the same
     * string.
     */
    public String getUniqueString() {
         return getLatitude() + "," + getLongitude();
    }

    public boolean isTimeDataReady(String type) {
        return getTimeDataForType(type) >= 0;
    }

    public boolean isTimeDataReadyNew(String type) {
        return !TextUtils.isEmpty(getTimeDataForTypeNew(type));
    }

    /**
     * True for in-progress (-1) or any stored time. False when nothing was set for the type.
     */
    public boolean isTimeDataRequested(String type) {
        return getTimeDataForType(type) > DATA_NOT_REQUESTED;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setTimeDataForType(String type, int timeData) {
        mTimesData.put(type, timeData);
    }

    public void setTimeDataForTypeNew(String type, Duration duration, String minutesText) {

        mTimesDataNew.put(type, calculateTime(duration, minutesText));
        setTimeDataForTypeValue(type, duration);
    }

    public void setTimeDataIsOnProcess(String type) {
        setTimeDataForType(type, DATA_IN_PROCESS);
    }
}
