package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object ParkingLotPaymentScreenParkingLotPaymentScreenPreviewClosure7 : () -> Unit {
    override operator fun invoke() {}
}
