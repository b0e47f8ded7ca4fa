/*
 * Reminder event tagged with a ZaztiEventType. The three-argument constructor adds a car and an
 * error flag, and the GPS flag is set separately through setIsGPSOn.
 */
package com.talberel.pangoandroid.events;

import com.talberel.pangoandroid.entities.Car;

public class ZaztiReminderEvent {

    private ZaztiEventType mType;
    private Car mCar;
    private boolean mCarWithError;
    private boolean mIsGPSOn;


    /**
     * Type-only form: the car stays null and both flags stay false until setIsGPSOn is called.
     */
    public ZaztiReminderEvent(ZaztiEventType type) {
        mType = type;
    }

    public ZaztiReminderEvent(Car car, ZaztiEventType type, boolean carWithError) {
        mCar = car;
        mType = type;
        mCarWithError = carWithError;
    }

    public Car getCar() {
        return mCar;
    }

    public ZaztiEventType getType() {
        return mType;
    }

    public boolean isCarWithError() {
        return mCarWithError;
    }

    public boolean isGPSOn() {
        return mIsGPSOn;
    }

    public void setIsGPSOn(boolean isGPSOn) {
        this.mIsGPSOn = isGPSOn;
    }

    public static enum ZaztiEventType {ZAZTI, GPS_STATE_CHANGED, NO_CAR_LOCATION, END_PARKING,DISMISS_ZAZTI, ZAZTI_AUTO_END}
}
