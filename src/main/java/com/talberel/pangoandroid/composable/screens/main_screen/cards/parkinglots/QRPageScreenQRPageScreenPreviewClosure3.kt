package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal class QRPageScreenQRPageScreenPreviewClosure3 : (String) -> String {
    override fun invoke(it: String): String {
        return "A string"
    }

    companion object {
        val INSTANCE = QRPageScreenQRPageScreenPreviewClosure3()
    }
}
