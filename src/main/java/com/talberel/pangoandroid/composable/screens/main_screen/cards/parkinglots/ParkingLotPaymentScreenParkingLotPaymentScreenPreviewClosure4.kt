package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object ParkingLotPaymentScreenParkingLotPaymentScreenPreviewClosure4 : (String, Boolean) -> Unit {
    override operator fun invoke(s: String, b: Boolean) {}
}
