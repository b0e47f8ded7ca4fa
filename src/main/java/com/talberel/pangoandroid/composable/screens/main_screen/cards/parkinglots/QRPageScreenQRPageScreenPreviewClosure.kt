package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal class QRPageScreenQRPageScreenPreviewClosure : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val INSTANCE = QRPageScreenQRPageScreenPreviewClosure()
    }
}
