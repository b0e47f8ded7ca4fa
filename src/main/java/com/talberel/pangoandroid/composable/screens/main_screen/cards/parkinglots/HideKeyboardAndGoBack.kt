package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Hides the soft keyboard if present and executes the provided action.
 */
internal class HideKeyboardAndGoBack(
    private val controller: SoftwareKeyboardController?,
    private val onRun: () -> Unit
) : () -> Unit {
    override fun invoke() {
        controller?.hide()
        onRun()
    }
}
