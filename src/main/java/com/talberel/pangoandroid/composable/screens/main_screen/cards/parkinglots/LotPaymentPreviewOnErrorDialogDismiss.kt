/*
 * A function object that does nothing when an error dialog is dismissed.
 */
package com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots

internal object LotPaymentPreviewOnErrorDialogDismiss : () -> Unit {
    override operator fun invoke() {}
}
