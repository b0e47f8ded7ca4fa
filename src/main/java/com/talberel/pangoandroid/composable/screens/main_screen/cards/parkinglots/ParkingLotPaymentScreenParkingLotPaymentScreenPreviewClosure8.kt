package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object ParkingLotPaymentScreenParkingLotPaymentScreenPreviewClosure8 : (String) -> String {
    override operator fun invoke(s: String): String = "A string"
}
