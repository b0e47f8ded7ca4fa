package com.talberel.pangoandroid.entities

/** What the main map shows: one kind of place, or several at once. */
enum class MapMode {
    MULTIPLE,
    PARKING_LOTS,
    FUELING,
    CAR_WASH,
    BIRD
}
