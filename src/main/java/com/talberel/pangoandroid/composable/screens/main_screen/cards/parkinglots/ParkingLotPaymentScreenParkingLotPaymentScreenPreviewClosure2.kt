package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object ParkingLotPaymentScreenParkingLotPaymentScreenPreviewClosure2 : (Int) -> Unit {
    override operator fun invoke(it: Int) {}
}
