package com.talberel.pangoandroid.entities;

/** The screens that show a promotion banner, named as their universal links. */
public enum ScreenType {
    Parking,
    ParkingLots,
    ParkingLotsPayment,
    CarWash,
    GasStation
}
