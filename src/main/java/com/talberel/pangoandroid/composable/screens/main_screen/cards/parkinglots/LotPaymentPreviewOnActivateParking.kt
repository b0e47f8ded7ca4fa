package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object LotPaymentPreviewOnActivateParking : (String, Boolean) -> Unit {
    override operator fun invoke(code: String, isSimple: Boolean) {}
}
