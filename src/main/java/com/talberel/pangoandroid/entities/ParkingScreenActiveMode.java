package com.talberel.pangoandroid.entities;

/** The parking screen's mode: no parking, a parking under way, or one booked ahead. */
public enum ParkingScreenActiveMode {
    IDLE,
    CURRENTLY_PARKING,
    RESERVED_PARKING
}
