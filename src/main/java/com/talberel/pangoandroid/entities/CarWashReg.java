/*
 * Holds a registration result of either OK or ERROR; the result is null until setRegResponse is
 * called.
 */
package com.talberel.pangoandroid.entities;

public class CarWashReg {

    private CarWashRegResponseType mRegResponse;

    public CarWashRegResponseType getRegResponse() {
        return mRegResponse;
    }

    public void setRegResponse(CarWashRegResponseType regResponse) {
        this.mRegResponse = regResponse;
    }

    public enum CarWashRegResponseType {
        OK, ERROR
    }
}
