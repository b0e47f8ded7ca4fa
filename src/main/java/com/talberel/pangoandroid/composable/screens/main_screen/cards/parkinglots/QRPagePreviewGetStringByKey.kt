package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal class QRPagePreviewGetStringByKey : (String) -> String {
    override fun invoke(key: String): String {
        return "A string"
    }

    companion object {
        val INSTANCE = QRPagePreviewGetStringByKey()
    }
}
