package com.talberel.pangoandroid.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A running parking, one a car: where and since when the car parks, and the server's answer to
 * its start as JSON.
 */
@Entity(tableName = "parkings")
public class ParkingEntity {

    @PrimaryKey
    @NonNull
    private String carNumber;
    private int carId;
    private int cityId;
    private int zoneId;
    private long startTime;
    private String answerJson;

    public ParkingEntity(@NonNull String carNumber, int carId, int cityId, int zoneId, long startTime, String answerJson) {
        this.carNumber = carNumber;
        this.carId = carId;
        this.cityId = cityId;
        this.zoneId = zoneId;
        this.startTime = startTime;
        this.answerJson = answerJson;
    }

    @NonNull
    public String getCarNumber() {
        return carNumber;
    }

    public int getCarId() {
        return carId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAnswerJson() {
        return answerJson;
    }
}
