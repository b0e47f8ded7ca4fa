package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class QRPageTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }

    companion object {
        val INSTANCE = QRPageTitleSemantics()
    }
}
