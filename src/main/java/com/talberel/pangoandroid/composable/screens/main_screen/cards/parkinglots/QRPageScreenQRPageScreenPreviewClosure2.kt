package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal class QRPageScreenQRPageScreenPreviewClosure2 : (String) -> Unit {
    override fun invoke(it: String) {
    }

    companion object {
        val INSTANCE = QRPageScreenQRPageScreenPreviewClosure2()
    }
}
