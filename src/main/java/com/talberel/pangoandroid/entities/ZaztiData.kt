package com.talberel.pangoandroid.entities

import com.talberel.pangoandroid.enums.ZaztiState

/**
 * The automatic parking ("zazti") setup the service runs with: its state, whether the parking
 * ends by itself, and a pre-ordered parking's start and length (ms).
 */
data class ZaztiData(
    val state: ZaztiState = ZaztiState.OFF,
    val isAutoEnd: Boolean = false,
    val isPreOrderParking: Boolean = false,
    val parkingStartTime: Long = 0L,
    val parkingDurationTime: Long = 0L
)
