/*
 * Parking alarm event that holds a car number and three values. The car number and the pre-order
 * flag come from the constructor. The ending flag and the alarm time are set later through
 * setters, and until then they stay false and 0.
 */
package com.talberel.pangoandroid.events;

public class ParkingAlarmEvent {

    private String mCarNum;
    private boolean mPreOrderParking;
    private boolean mTLVParkingEnding;
    /**
     * Alarm time as a long. It stays 0 unless setParkingAlarmTime is called.
     */
    private long mParkingAlarmTime;


    public ParkingAlarmEvent(String carNum, boolean isPreOrderParking) {
        mCarNum = carNum;
        mPreOrderParking = isPreOrderParking;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public boolean isPreOrderParking() {
        return mPreOrderParking;
    }

    public void setPreOrderParking(boolean preOrderParking) {
        mPreOrderParking = preOrderParking;
    }

    public boolean isTLVParkingEnding() {
        return mTLVParkingEnding;
    }

    public void setTLVParkingEnding(boolean TLVParkingEnding) {
        mTLVParkingEnding = TLVParkingEnding;
    }

    public long getParkingAlarmTime() {
        return mParkingAlarmTime;
    }

    public void setParkingAlarmTime(long mParkingAlarmTime) {
        this.mParkingAlarmTime = mParkingAlarmTime;
    }
}
