/*
 * Wraps the QR page logic's flash handler as a no-argument function, forwarding each call
 * unchanged.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import com.talberel.pangoandroid.composable.screens.parkinglots.UiLogicQRPage

/**
 * Invokes the [UiLogicQRPage] flash handler.
 */
internal class ToggleFlash(
    private val uiLogic: UiLogicQRPage
) : () -> Unit {
    override fun invoke() {
        uiLogic.onFlashClicked()
    }
}
