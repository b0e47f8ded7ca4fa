package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal class QRPagePreviewOnCodeScanned : (String) -> Unit {
    override fun invoke(code: String) {
    }

    companion object {
        val INSTANCE = QRPagePreviewOnCodeScanned()
    }
}
