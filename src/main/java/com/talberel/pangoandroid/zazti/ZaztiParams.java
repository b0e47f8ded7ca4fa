/*
 * Plain holder for the car, parking zone, transaction and account values a Zazti service is set up
 * with. Every field has a getter and setter with no checks or conversions, so numbers default to 0
 * and references to null until set. ZaztiUtils reads it in two places: car id, number, city and
 * zone to build a Car, and account and transaction ids for the server notification.
 */
package com.talberel.pangoandroid.zazti;

import android.location.Location;

import com.talberel.pangoandroid.entities.AccountType;

/***
 * Zazti parameters which will be used for establishing the Zazti service.
 */
public class ZaztiParams {
    /**
     * Copied as the car id into the Car that ZaztiUtils.createFakeZaztiCar builds.
     */
    private int mCarId;
    /**
     * Becomes the Car number in createFakeZaztiCar.
     */
    private String mCarNum;
    /**
     * Becomes the active parking city id of the built Car.
     */
    private int mCityId;
    /**
     * Becomes the active parking city zone id of the built Car.
     */
    private int mZoneId;
    private Location mCarLocation;
    /**
     * Sent to the server with the account id when ZaztiUtils reports a displayed notification.
     */
    private int mTransactionId;
    private AccountType mAccountType;
    /**
     * Passed to the server notification next to the transaction id.
     */
    private int mAccountId;
    private String mAccountPhoneNum;
    private int mAccountDefaultDriverId;
    /**
     * Kept as a long, unlike the int ids; no unit is applied or checked here.
     */
    private long mParkingDurationTime;
    private boolean mIsPreOrderParking;
    /**
     * Stored and returned only through its setter and getter, with no other use in this class.
     */
    private long mPersistenceTimeStamp;
    /**
     * Both key constants hold a string equal to their own name.
     */
    public static final String ZAZTI_SERVICE_PARAMS = "ZAZTI_SERVICE_PARAMS";
    public static final String CAR_ID = "CAR_ID";

    public int getCarId() {
        return mCarId;
    }

    public void setCarId(int carId) {
        this.mCarId = carId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public int getCityId() {
        return mCityId;
    }

    public void setCityId(int cityId) {
        this.mCityId = cityId;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public void setZoneId(int zoneId) {
        this.mZoneId = zoneId;
    }

    public Location getCarLocation() {
        return mCarLocation;
    }

    public void setCarLocation(Location carLocation) {
        this.mCarLocation = carLocation;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(int transactionId) {
        this.mTransactionId = transactionId;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public void setAccountType(AccountType accountType) {
        this.mAccountType = accountType;
    }

    public int getAccountId() {
        return mAccountId;
    }

    public void setAccountId(int accountId) {
        this.mAccountId = accountId;
    }

    public String getAccountPhoneNum() {
        return mAccountPhoneNum;
    }

    public void setAccountPhoneNum(String accountPhoneNum) {
        this.mAccountPhoneNum = accountPhoneNum;
    }

    public int getAccountDefaultDriverId() {
        return mAccountDefaultDriverId;
    }

    public void setAccountDefaultDriverId(int accountDefaultDriverId) {
        this.mAccountDefaultDriverId = accountDefaultDriverId;
    }

    public long getParkingDurationTime() {
        return mParkingDurationTime;
    }

    public void setParkingDurationTime(long parkingDurationTime) {
        this.mParkingDurationTime = parkingDurationTime;
    }

    public boolean isPreOrderParking() {
        return mIsPreOrderParking;
    }

    public void setIsPreOrderParking(boolean isPreOrderParking) {
        this.mIsPreOrderParking = isPreOrderParking;
    }

    public void setPersistenceTimeStamp(long persistenceTimeStamp) {
        this.mPersistenceTimeStamp = persistenceTimeStamp;
    }

    public long getPersistenceTimeStamp() {
        return this.mPersistenceTimeStamp;
    }
}
