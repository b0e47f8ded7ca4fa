package com.talberel.pangoandroid.entities;

/** A parking lot's kind: the city's own, one that takes payment through the app, or another one. */
public enum ParkingLotType {
    CITY_PARKING_LOT,
    PANGO_LOT,
    NON_PANGO_LOT
}
