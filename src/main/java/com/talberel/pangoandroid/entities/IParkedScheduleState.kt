package com.talberel.pangoandroid.entities

/** The iParked schedule: off, or on for working days or for every day. */
enum class IParkedScheduleState {
    OFF,
    WORKING_DAYS,
    ALL_WEEK
}
