package com.talberel.pangoandroid.entities;

/** The add-car options sheet: whether the car being added is already in other accounts. */
public class CarAddOptionsDialogModel {

    private final boolean carInOtherAccounts;

    public CarAddOptionsDialogModel(boolean carInOtherAccounts) {
        this.carInOtherAccounts = carInOtherAccounts;
    }

    public boolean isCarInOtherAccounts() {
        return carInOtherAccounts;
    }
}
