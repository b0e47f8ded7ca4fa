package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel

/** The main screen's lot payment card: its two titles, its text, its tabs (QR code, typed code) and its footer. */
data class ParkingLotsCardState(
    val title: String,
    val subtitle: String,
    val text: String,
    val tabs: List<MaskIndicatorTabModel>,
    val bottomText: String,
)
