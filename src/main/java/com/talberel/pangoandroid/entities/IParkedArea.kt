package com.talberel.pangoandroid.entities

/** A place where iParked does not remind the user to pay (home, work): its address and position. */
data class IParkedArea(
    val address: String,
    val latitude: Double,
    val longitude: Double
)
