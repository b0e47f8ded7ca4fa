package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object LotPaymentPreviewGetStringByKey : (String) -> String {
    override operator fun invoke(key: String): String = "A string"
}
