package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object ParkingLotPaymentScreenParkingLotPaymentScreenPreviewClosure6 : () -> Unit {
    override operator fun invoke() {}
}
